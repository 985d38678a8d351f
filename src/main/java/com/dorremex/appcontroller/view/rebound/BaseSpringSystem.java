package com.dorremex.appcontroller.view.rebound;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the springs, advances the active ones on each loop and tells listeners before and after.
 */
public class BaseSpringSystem {

    private final Map<String, Spring> mSpringRegistry = new HashMap<>();
    private final Set<Spring> mActiveSprings = new CopyOnWriteArraySet<>();
    private final SpringLooper mSpringLooper;
    private final CopyOnWriteArrayList<SpringSystemListener> mListeners = new CopyOnWriteArrayList<>();
    private boolean mIdle = true;
    private long mLastTimeMillis = -1;

    public BaseSpringSystem(SpringLooper springLooper) {
        if (springLooper == null) {
            throw new IllegalArgumentException("springLooper is required");
        }
        mSpringLooper = springLooper;
        mSpringLooper.setSpringSystem(this);
    }

    public boolean getIsIdle() {
        return mIdle;
    }

    public Spring createSpring() {
        Spring spring = new Spring(this);
        registerSpring(spring);
        return spring;
    }

    public Spring getSpringById(String id) {
        return mSpringRegistry.get(id);
    }

    public List<Spring> getAllSprings() {
        Collection<Spring> collection = mSpringRegistry.values();
        return new ArrayList<>(collection);
    }

    void registerSpring(Spring spring) {
        if (mSpringRegistry.containsKey(spring.getId())) {
            throw new IllegalArgumentException("spring is already registered");
        }
        mSpringRegistry.put(spring.getId(), spring);
    }

    void deregisterSpring(Spring spring) {
        mActiveSprings.remove(spring);
        mSpringRegistry.remove(spring.getId());
    }

    void advance(double deltaTime) {
        for (Spring spring : mActiveSprings) {
            if (spring.systemShouldAdvance()) {
                spring.advance(deltaTime / 1000.0);
            } else {
                mActiveSprings.remove(spring);
            }
        }
    }

    /**
     * One frame. ellapsedMillis is a running clock; the first call only sets the start time.
     */
    public void loop(long ellapsedMillis) {
        for (SpringSystemListener listener : mListeners) {
            listener.onBeforeIntegrate(this);
        }
        if (mLastTimeMillis == -1) {
            mLastTimeMillis = ellapsedMillis - 1;
        }
        long delta = ellapsedMillis - mLastTimeMillis;
        mLastTimeMillis = ellapsedMillis;
        advance(delta);
        if (mActiveSprings.isEmpty()) {
            mIdle = true;
            mLastTimeMillis = -1;
        }
        for (SpringSystemListener listener : mListeners) {
            listener.onAfterIntegrate(this);
        }
        if (mIdle) {
            mSpringLooper.stop();
        }
    }

    void activateSpring(String springId) {
        Spring spring = mSpringRegistry.get(springId);
        if (spring == null) {
            throw new IllegalArgumentException("springId " + springId + " does not reference a registered spring");
        }
        mActiveSprings.add(spring);
        if (getIsIdle()) {
            mIdle = false;
            mSpringLooper.start();
        }
    }

    public void addListener(SpringSystemListener newListener) {
        if (newListener != null) {
            mListeners.add(newListener);
        }
    }

    public void removeListener(SpringSystemListener listenerToRemove) {
        mListeners.remove(listenerToRemove);
    }

    public void removeAllListeners() {
        mListeners.clear();
    }
}
