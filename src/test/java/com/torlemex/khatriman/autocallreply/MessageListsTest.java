/*
 * Rows are seeded through a DatabaseHelper built on the application context and shown by the
 * screens, and the same helper checks what clicks on the screens write. setUp builds the activity
 * once per test. open performs a drawer item, idles the main looper and returns the view of the
 * fragment now in the container. row idles again so the RecyclerView has laid out and bound a
 * holder for the requested position.
 */
package com.torlemex.khatriman.autocallreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The saved messages and call info screens, as the drawer opens them. */
@RunWith(RobolectricTestRunner.class)
public class MessageListsTest {

    private DatabaseHelper database;
    private MainActivity activity;

    @Before
    public void setUp() {
        database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private View open(int item) {
        activity.navigationView.getMenu().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        return shown.getView();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position without a laid-out holder,
     * which here ends in a NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void addRefusesBlankAndListsNewestFirst() {
        View view = open(R.id.nav_camera);
        view.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.add_msg_et);
        // Three spaces count as blank: the field shows the error and the dialog stays open.
        field.setText("   ");
        dialog.findViewById(R.id.saved_msg_btn).performClick();
        assertEquals("Please write message.", field.getError().toString());
        assertTrue(dialog.isShowing());

        field.setText("Busy now");
        dialog.findViewById(R.id.saved_msg_btn).performClick();
        assertFalse(dialog.isShowing());
        // The fab shows the same dialog again with its field emptied, so the field and dialog
        // references from the first click still work.
        view.findViewById(R.id.fab).performClick();
        assertEquals("", field.getText().toString());
        field.setText("Driving");
        dialog.findViewById(R.id.saved_msg_btn).performClick();

        RecyclerView list = view.findViewById(R.id.recyclerView);
        // Newest first: the later save, Driving, is at position 0.
        assertEquals("Driving", text(row(list, 0), R.id.msg_in_list));
        assertEquals("Busy now", text(row(list, 1), R.id.msg_in_list));
        assertEquals(2, database.getAllSavedMsg().size());

        view.findViewById(R.id.fab).performClick();
        // Cancel closes the dialog without saving, so the count stays 2.
        dialog.findViewById(R.id.cancel_msg_dialog).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, database.getAllSavedMsg().size());
    }

    @Test
    public void deleteRemovesTheMessageFromDatabaseAndList() {
        // Added in this order, so the list shows Driving at position 0.
        database.addSavedMsg(new SavedMessagesData("Busy now"));
        database.addSavedMsg(new SavedMessagesData("Driving"));
        RecyclerView list = open(R.id.nav_camera).findViewById(R.id.recyclerView);

        // Deleting row 0 removes Driving from both the adapter and the database, leaving Busy now.
        row(list, 0).findViewById(R.id.cancle_msg_btn).performClick();

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Busy now", text(row(list, 0), R.id.msg_in_list));
        assertEquals(1, database.getAllSavedMsg().size());
        assertEquals("Busy now", database.getAllSavedMsg().get(0).getSavedMessage());
    }

    @Test
    public void copiedMessageFillsHomeWhenHomeIsNextShown() {
        database.addSavedMsg(new SavedMessagesData("Back in ten minutes"));
        RecyclerView list = open(R.id.nav_camera).findViewById(R.id.recyclerView);

        // The copy button stores the text under CopiedMessage; the Home opened next fills its
        // message field from that key.
        row(list, 0).findViewById(R.id.button).performClick();
        assertEquals("Back in ten minutes", activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .getString("CopiedMessage", null));

        assertEquals("Back in ten minutes", text(open(R.id.nav_home), R.id.msg_et));
    }

    @Test
    public void callInfoListsRepliesAndDeletes() {
        // Unlike saved messages, call info keeps insertion order: the first row added is at
        // position 0.
        database.addContact(new CallInfoData("+15550001111", "Busy now", "9:05 AM", "01/Dec/2026"));
        database.addContact(new CallInfoData("+15550002222", "Driving", "6:40 PM", "02/Dec/2026"));
        RecyclerView list = open(R.id.nav_gallery).findViewById(R.id.call_info_recycle_view);

        View first = row(list, 0);
        assertEquals("+15550001111", text(first, R.id.phone_number_of_call_tv));
        assertEquals("Busy now", text(first, R.id.msg_of_call_info_tv));
        assertEquals("9:05 AM", text(first, R.id.time_of_call_tv));
        assertEquals("01/Dec/2026", text(first, R.id.date_of_call_tv));

        // Deleting the first row leaves the second number alone in the list and the database.
        first.findViewById(R.id.cancle_phone_log_btn).performClick();

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("+15550002222", text(row(list, 0), R.id.phone_number_of_call_tv));
        assertEquals(1, database.getAllContacts().size());
        assertEquals("+15550002222", database.getAllContacts().get(0).getPhone_number());
    }
}
