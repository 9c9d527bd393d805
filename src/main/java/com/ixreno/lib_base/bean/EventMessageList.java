/*
 * Pairs an int code with a list payload held by reference; its toString labels the output
 * "EventMessage", as the single-value class does.
 */
package com.ixreno.lib_base.bean;

import java.util.List;

public class EventMessageList<T> {

    public int code;
    public List<T> data;

    public EventMessageList(int code, List<T> data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public List<T> getData() {
        return data;
    }


    @Override
    public String toString() {
        return "EventMessage{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }
}
