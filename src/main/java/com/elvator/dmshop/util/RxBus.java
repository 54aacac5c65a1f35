/*
 * A process-wide event bus that is keyed by any object. register adds a new PublishSubject to the
 * list stored under a key, post pushes content into every subject under that key, and unregister
 * removes one subject, completes it, and drops the key once its list is empty. subscribe attaches
 * a handler to a registered observable, batching items every 100 ms and running the handler on the
 * Android main thread. Callers must register before posting, and must pass the same key and
 * observable to unregister.
 */
package com.elvator.dmshop.util;

import com.elvator.support.SpeechHelper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class RxBus {

    private static RxBus instance = new RxBus();

    private RxBus() {}

    public static synchronized RxBus getInstance() {
        return instance;
    }

    /**
     * Maps each key to the subjects registered under it; several subjects per key all receive
     * every post.
     */
    private ConcurrentHashMap<Object, List<Subject>> subscribers = new ConcurrentHashMap<>();

    public static boolean isEmpty(Collection<Subject> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 提供给订阅者订阅，便于处理某一类事务
     */
    public <T> RxBus subscribe(Observable<T> type, Action1<T> action1) {
        //处理类的决定权交于订阅者
        type.buffer(100L, TimeUnit.MILLISECONDS)
                .onBackpressureBuffer(1000L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // buffer emits a list every 100 ms even when nothing arrived, so empty batches
                    // are skipped.
                    if (!SpeechHelper.isEmpty2(list)) {
                        for(Object o : list){
                            try {
                                // Each item is handled in its own try block, so one failing item
                                // neither skips the rest of the batch nor ends the subscription.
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
    public <T> Observable<T> register(Object t) {

        List<Subject> subjectList = subscribers.get(t);
        if (null == subjectList) {
            subjectList = new ArrayList<>();
            subscribers.put(t, subjectList);
        }

        PublishSubject<T> subject = PublishSubject.create();
        // Each call creates a fresh subject, so registering twice under one key gives two
        // independent streams.
        subjectList.add(subject);

        return subject;
    }


    /**
     * 解除订阅
     *
     * @param o        订阅者
     * @param observable 被观察者
     */
    public void unregister(Object o, Observable<?> observable) {
        List<Subject> subjects = subscribers.get(o);
        if (null != subjects) {
            // Completing the subject ends any subscribe pipeline built on it; an observable not in
            // the list is left alone.
            if (subjects.remove(observable)) {
                ((Subject) observable).onCompleted();
            }
            if (isEmpty(subjects)) {
                // Removing the emptied list means later posts to this key do nothing.
                subscribers.remove(o);
            }
        }

    }


    /**
     * 发布事件
     */
    public void post(Object postBy, Object content) {
        List<Subject> subjectList = subscribers.get(postBy);
        if (!isEmpty(subjectList)) {
            for (Subject subscription : subjectList) {
                subscription.onNext(content);
            }
        }
    }
}
