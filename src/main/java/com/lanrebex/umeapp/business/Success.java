/*
 * Wraps one loaded value, which may be null and may be replaced later through setData.
 */
package com.lanrebex.umeapp.business;

/** Load result that carries data. */
public class Success<T> {
    private T data;

    public Success(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
