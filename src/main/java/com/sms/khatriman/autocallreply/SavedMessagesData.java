/*
 * Holds one saved reply message and its database id. The text-only constructor leaves ids at 0,
 * while the two-argument constructor sets both values.
 */
package com.sms.khatriman.autocallreply;

public class SavedMessagesData {

    public int ids;
    public String savedMessage;

    public SavedMessagesData() {

    }

    public SavedMessagesData(String savedMessage) {
        this.savedMessage = savedMessage;
    }

    public String getSavedMessage() {
        return savedMessage;
    }

    public void setSavedMessage(String savedMessage) {
        this.savedMessage = savedMessage;
    }

    public int getIds() {
        return ids;
    }

    public void setIds(int ids) {
        this.ids = ids;
    }

    public SavedMessagesData(int idss , String savedMessage) {
        this.ids = idss;
        this.savedMessage = savedMessage;
    }
}
