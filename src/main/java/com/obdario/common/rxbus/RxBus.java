package com.obdario.common.rxbus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * A bus of events addressed by tag (usually the receiving class's name): register(tag) gives an
 * Observable of the events posted to that tag from then on; post(tag, event) delivers to every
 * registration of the tag. unregister ends a registration.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    private static final Map<Object, List<Subject>> SUBJECTS = new ConcurrentHashMap<>();

    protected RxBus() {
    }

    public static RxBus getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> Observable<T> register(Object tag) {
        Subject<T> subject = PublishSubject.<T>create().toSerialized();
        synchronized (SUBJECTS) {
            List<Subject> list = SUBJECTS.get(tag);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                SUBJECTS.put(tag, list);
            }
            list.add(subject);
        }
        return subject;
    }

    public void unregister(Object tag, Observable<?> observable) {
        List<Subject> list = SUBJECTS.get(tag);
        if (list == null) return;
        for (Subject s : list) {
            if (s == observable) {
                list.remove(s);
                s.onComplete();
            }
        }
        synchronized (SUBJECTS) {
            if (list.isEmpty()) ((ConcurrentHashMap<Object, List<Subject>>) SUBJECTS).remove(tag, list);
        }
    }

    @SuppressWarnings("unchecked")
    public void post(Object tag, Object event) {
        List<Subject> list = SUBJECTS.get(tag);
        if (list == null) return;
        for (Subject s : list) {
            s.onNext(event);
        }
    }

    public void sendEvent(Object tag, Object event) {
        post(tag, event);
    }
}
