/*
 * Pairs an int code with an optional payload; the one-argument constructor leaves data null, and
 * the public fields make getters and direct access equivalent.
 */
package com.ixreno.lib_base.bean;

public class EventMessage<T>{

    public int code;
    public T data;

    public EventMessage(int code) {
        this.code = code;
    }

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }


    public int getCode() {
        return code;
    }

    public T getData() {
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
