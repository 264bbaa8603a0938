/*
 * Plain record of one logged reply, kept as strings: the caller's number, the message sent and the
 * time and date text, plus an integer id. DatabaseHelper stores these through addContact and
 * returns them from getAllContacts, and the call info list reads them back with the getters.
 */
package com.torlemex.khatriman.autocallreply;

/**
 * One auto reply sent to a caller: the number, the message, and the time and date it was sent.
 */
public class CallInfoData {

    public int id;
    public String phone_number;
    public String call_msg;
    public String call_time;
    public String call_date;

    public CallInfoData(){}

    /**
     * Leaves id at its default 0; only setId or a direct write to the public field gives it
     * another value.
     */
    public CallInfoData(String phone_number, String call_msg, String call_time, String call_date) {
        this.phone_number = phone_number;
        this.call_msg = call_msg;
        this.call_time = call_time;
        this.call_date = call_date;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getCall_msg() {
        return call_msg;
    }

    public void setCall_msg(String call_msg) {
        this.call_msg = call_msg;
    }

    public String getCall_time() {
        return call_time;
    }

    public void setCall_time(String call_time) {
        this.call_time = call_time;
    }

    public String getCall_date() {
        return call_date;
    }

    public void setCall_date(String call_date) {
        this.call_date = call_date;
    }

}
