/*
 * Holds one saved reply message together with its integer id.
 */
package com.torlemex.khatriman.autocallreply;

public class SavedMessagesData {

    public String savedMessage;

    public int getIds() {
        return ids;
    }

    public void setIds(int ids) {
        this.ids = ids;
    }

    public int ids;

    public SavedMessagesData(){}

    public SavedMessagesData(int ids, String savedMessage) {
        this.ids = ids;
        this.savedMessage = savedMessage;
    }

     /**
      * Leaves ids at 0; SavedMessages builds new messages this way before handing them to
      * addSavedMsg.
      */
     public SavedMessagesData(String savedMessage) {
        this.savedMessage = savedMessage;
    }

    public String getSavedMessage() {
        return savedMessage;
    }

    public void setSavedMessage(String savedMessage) {
        this.savedMessage = savedMessage;
    }

}
