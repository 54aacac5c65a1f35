package com.elvator.dmshop.util;

import com.elvator.support.SpeechHelper;

import g.t.b_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide bus: subscribers and posters meet through the same key object passed to register,
 * post and unregister.
 */
public class RxBus {

    private static RxBus instance = new RxBus();

    private RxBus() {}

    public static synchronized RxBus getInstance() {
        return instance;
    }

    private ConcurrentHashMap<Object, List<b_2>> subscribers = new ConcurrentHashMap<>();

    public static boolean isEmpty(Collection<b_2> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 提供给订阅者订阅，便于处理某一类事务
     */
    public <T> RxBus subscribe(g.e_2<T> type, g.o.b_2<T> action1) {
        //处理类的决定权交于订阅者
        type.a(100L, TimeUnit.MILLISECONDS)
                .a(1000L)
                .a(g.m.b.a_2.b())
                .a(list -> {
                    if (!SpeechHelper.isEmpty2(list)) {
                        for(Object o : list){
                            try {
                                action1.call((T) o);
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }

                    }
                }, Throwable::printStackTrace);
        // Returns the singleton so calls can be chained.
        return getInstance();
    }


    /**
     * 订阅某个类，并创建Subject，返回该Subject。
     *
     * @param t
     * @param <T> t为任意可能作为被观察者的类，不一定都是事件。
     */
    public <T> g.e_2<T> register(Object t) {

        // Every register call adds a new subject under the key, so one key can feed several
        // subjects.
        List<b_2> subjectList = subscribers.get(t);
        if (null == subjectList) {
            subjectList = new ArrayList<>();
            subscribers.put(t, subjectList);
        }

        g.t.a_2<T> subject = g.t.a_2.e();
        subjectList.add(subject);

        return subject;
    }


    /**
     * 解除订阅
     *
     * @param o        订阅者
     * @param observable 被观察者
     */
    public void unregister(Object o, g.e_2<?> observable) {
        // The key is dropped once its last subject is removed, so the map keeps no empty lists.
        List<b_2> subjects = subscribers.get(o);
        if (null != subjects) {
            subjects.remove(observable);
            if (isEmpty(subjects)) {
                subscribers.remove(o);
            }
        }

    }


    /**
     * 发布事件
     */
    public void post(Object postBy, Object content) {
        // Content goes to every subject under postBy, in registration order; with no subjects
        // under the key it is silently dropped.
        List<b_2> subjectList = subscribers.get(postBy);
        if (!isEmpty(subjectList)) {
            for (b_2 subscription : subjectList) {
                subscription.onNext(content);
            }
        }
    }
}
