/*
 * Wraps an RxJava Func0 or Func1 as a command that returns a value, optionally guarded by a
 * Func0<Boolean>. Each constructor sets only one of the two functions, so only the matching
 * execute overload can run; the other returns null.
 */
package com.dortania.newcore.binding.command;

import rx.functions.Func0;
import rx.functions.Func1;

/**
 * command 可做交互带返回值的事件
 */

public class ResponseCommand<T,R> {

    private Func0<R> execute0;
    private Func1<T,R> execute1;
    private Func0<Boolean> canExecute0;

    public ResponseCommand(Func0<R> execute) {
        super();
        this.execute0 = execute;
    }

    public ResponseCommand(Func1<T, R> execute) {
        super();
        this.execute1 = execute;
    }

    public ResponseCommand(Func0<R> execute, Func0<Boolean> canExecute0) {
        super();
        this.execute0 = execute;
        this.canExecute0 = canExecute0;
    }

    public ResponseCommand(Func1<T, R> execute, Func0<Boolean> canExecute0) {
        super();
        this.execute1 = execute;
        this.canExecute0 = canExecute0;
    }

    public R execute(){
        // Returns null when no no-argument function was given or when the guard returns false; a
        // missing guard counts as true.
        return execute0 != null && canExecute0() ? execute0.call() : null;
    }

    public R execute(T parameter){
        return execute1 != null && canExecute0() ? execute1.call(parameter) : null;
    }

    private boolean canExecute0(){
        return canExecute0 == null ? true : canExecute0.call();
    }
}
