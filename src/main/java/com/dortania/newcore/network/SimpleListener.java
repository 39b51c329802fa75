/*
 * Implements every Listener callback as a no-op with Object as the error type, so a subclass
 * overrides only the callbacks it needs.
 */
package com.dortania.newcore.network;

/**
 * {@link Listener} 的空实现，按需重写
 */
public class SimpleListener<T> implements Listener<T, Object> {

    @Override
    public void onStart() {
    }

    @Override
    public void onResponse(T result) {
    }

    @Override
    public void onResponse(String key, T result) {
    }

    /**
     * The raw error result arrives as Object because this class fixes the error type.
     */
    @Override
    public void onErrorResponse(int errorCode, Object rawResult, String errorMsg) {
    }

    @Override
    public void onErrorResponse(String key, Object rawResult, String errorMsg) {
    }

    @Override
    public void onErrorResponse(int errorCode, Throwable e) {
    }

    @Override
    public void onErrorResponse(String key, Throwable e) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinal() {
    }
}
