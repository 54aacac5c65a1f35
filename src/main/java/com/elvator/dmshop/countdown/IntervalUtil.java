/*
 * Runs a once-per-second countdown on an RxJava interval and reports it to a CountdownListener.
 * startCountdown stores two counters, seconds to start and seconds to end, and each tick lowers
 * both while the start counter is positive and then only the end counter. The listener gets onTick
 * with the current phase and remaining seconds, and onFinish once the end counter reaches zero,
 * which also stops the interval. All subscriptions sit in one CompositeSubscription, and after
 * unsubscribeAll it cancels any subscription added later.
 */
package com.elvator.dmshop.countdown;

import com.elvator.dmshop.util.RxSchedulers;

import java.util.concurrent.TimeUnit;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@Getter
@EqualsAndHashCode
@ToString
public class IntervalUtil {

    // 距开始的剩余秒数
    private long supplyStartTime = 0L;

    // 距结束的剩余秒数
    private long supplyEndTime = 0L;

    private Subscription intervalSubscription;

    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Delay and period are in milliseconds; only the latest interval is kept in
     * intervalSubscription, while every one is added to the composite.
     */
    public void startInterval(int initialDelay, int period, Action1<Long> action1) {
        intervalSubscription = Observable
                .interval(initialDelay, period, TimeUnit.MILLISECONDS)
                .share()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(action1);
        addSubscription(intervalSubscription);
    }

    /**
     * Takes the interval out of the composite too, and clearing the reference lets startCountdown
     * run again.
     */
    public void stopInterval() {
        if (intervalSubscription != null) {
            intervalSubscription.unsubscribe();
            mCompositeSubscription.remove(intervalSubscription);
            intervalSubscription = null;
        }
    }

    public void startCountdown(long supplyStartTime, long supplyEndTime, CountdownListener listener) {

        // A countdown already running is left as it is and the new values are ignored.
        if (intervalSubscription != null) return;

        this.supplyStartTime = supplyStartTime;
        this.supplyEndTime = supplyEndTime;

        // With both counters at zero no interval starts, so the listener is never called.
        if (this.supplyStartTime > 0 || this.supplyEndTime > 0) {
            // 每秒递减：先倒数到开始，再倒数到结束
            startInterval(0, 1000, aLong -> {
                if (this.supplyStartTime > 0) {
                    this.supplyStartTime--;
                    this.supplyEndTime--;
                    // The tick on which the start counter reaches zero is not reported.
                    if (this.supplyStartTime <= 0) return;
                } else {
                    // Once the end counter is not positive, later ticks do nothing.
                    if (this.supplyEndTime <= 0) return;
                    this.supplyEndTime--;
                    if (this.supplyEndTime <= 0) {
                        // Stops the interval before notifying, so onFinish is called once.
                        stopInterval();
                        listener.onFinish();
                        return;
                    }
                }
                listener.onTick(this.supplyStartTime > 0, this.supplyStartTime > 0 ? this.supplyStartTime : this.supplyEndTime);
            });
        }
    }

    public void addSubscription(Subscription sub) {
        mCompositeSubscription.add(sub);
    }

    public void unsubscribeAll() {
        if (!mCompositeSubscription.isUnsubscribed()) mCompositeSubscription.unsubscribe();
    }


    public interface CountdownListener {
        void onFinish();

        void onTick(boolean isStart, long countdown);
    }
}
