package com.elvator.dmshop.util;

import g.m.b.a_2;

import java.util.concurrent.TimeUnit;

public class RxSchedulers {

    /**
     * Every observable this is applied to gets the same chain of calls, so call sites need not
     * repeat it.
     */
    public static <T> g.e_2.c_2<T, T> applySchedulers() {
        return observable -> observable
                .b(0L, TimeUnit.SECONDS)
                .b(g.s.a_2.d())
                .a(a_2.b());
    }

}
