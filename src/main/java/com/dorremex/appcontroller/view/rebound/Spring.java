package com.dorremex.appcontroller.view.rebound;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A damped harmonic oscillator moving currentValue toward endValue. Created by
 * {@link BaseSpringSystem#createSpring()} and advanced by the system's loop.
 */
public class Spring {

    private static int ID = 0;
    /**
     * Fixed integration step in seconds, and the largest frame time taken in one loop.
     */
    private static final double SOLVER_TIMESTEP_SEC = 0.001;
    private static final double MAX_DELTA_TIME_SEC = 0.064;

    private final String mId;
    private final BaseSpringSystem mSpringSystem;
    private final CopyOnWriteArraySet<SpringListener> mListeners = new CopyOnWriteArraySet<>();

    private double mTension = 40;
    private double mFriction = 7;
    private double mCurrentValue;
    private double mVelocity;
    private double mEndValue;
    private double mStartValue;
    private double mRestSpeedThreshold = 0.005;
    private double mDisplacementFromRestThreshold = 0.005;
    private boolean mOvershootClampingEnabled;
    private boolean mWasAtRest = true;
    private double mTimeAccumulator = 0;

    Spring(BaseSpringSystem springSystem) {
        mSpringSystem = springSystem;
        mId = "spring:" + ID++;
    }

    public String getId() {
        return mId;
    }

    /**
     * Spring stiffness and damping (the values of a SpringConfig in the original library).
     */
    public Spring setSpringConfig(double tension, double friction) {
        mTension = tension;
        mFriction = friction;
        return this;
    }

    public double getTension() {
        return mTension;
    }

    public double getFriction() {
        return mFriction;
    }

    /**
     * Jumps to a value and rests there.
     */
    public Spring setCurrentValue(double currentValue) {
        mStartValue = currentValue;
        mCurrentValue = currentValue;
        mEndValue = currentValue;
        mVelocity = 0;
        mSpringSystem.activateSpring(getId());
        for (SpringListener listener : mListeners) {
            listener.onSpringUpdate(this);
        }
        return this;
    }

    public double getCurrentValue() {
        return mCurrentValue;
    }

    public double getStartValue() {
        return mStartValue;
    }

    public double getCurrentDisplacementDistance() {
        return Math.abs(mEndValue - mCurrentValue);
    }

    public Spring setEndValue(double endValue) {
        if (mEndValue == endValue && isAtRest()) {
            return this;
        }
        mStartValue = mCurrentValue;
        mEndValue = endValue;
        mSpringSystem.activateSpring(getId());
        for (SpringListener listener : mListeners) {
            listener.onSpringEndStateChange(this);
        }
        return this;
    }

    public double getEndValue() {
        return mEndValue;
    }

    public Spring setVelocity(double velocity) {
        if (velocity == mVelocity) {
            return this;
        }
        mVelocity = velocity;
        mSpringSystem.activateSpring(getId());
        return this;
    }

    public double getVelocity() {
        return mVelocity;
    }

    public Spring setRestSpeedThreshold(double restSpeedThreshold) {
        mRestSpeedThreshold = restSpeedThreshold;
        return this;
    }

    public Spring setRestDisplacementThreshold(double displacementFromRestThreshold) {
        mDisplacementFromRestThreshold = displacementFromRestThreshold;
        return this;
    }

    public Spring setOvershootClampingEnabled(boolean overshootClampingEnabled) {
        mOvershootClampingEnabled = overshootClampingEnabled;
        return this;
    }

    public boolean isOvershooting() {
        return mTension > 0
                && ((mStartValue < mEndValue && mCurrentValue > mEndValue)
                || (mStartValue > mEndValue && mCurrentValue < mEndValue));
    }

    public boolean isAtRest() {
        return Math.abs(mVelocity) <= mRestSpeedThreshold
                && (getCurrentDisplacementDistance() <= mDisplacementFromRestThreshold || mTension == 0);
    }

    public Spring setAtRest() {
        mEndValue = mCurrentValue;
        mVelocity = 0;
        return this;
    }

    /**
     * Advances the physics by the real time since the last frame, in seconds.
     */
    void advance(double realDeltaTime) {
        boolean isAtRest = isAtRest();
        if (isAtRest && mWasAtRest) {
            return;
        }
        mTimeAccumulator += Math.min(realDeltaTime, MAX_DELTA_TIME_SEC);
        while (mTimeAccumulator >= SOLVER_TIMESTEP_SEC) {
            mTimeAccumulator -= SOLVER_TIMESTEP_SEC;
            // semi-implicit Euler: a = -k(x - end) - c v
            double acceleration = mTension * (mEndValue - mCurrentValue) - mFriction * mVelocity;
            mVelocity += acceleration * SOLVER_TIMESTEP_SEC;
            mCurrentValue += mVelocity * SOLVER_TIMESTEP_SEC;
        }
        if (isAtRest() || (mOvershootClampingEnabled && isOvershooting())) {
            if (mTension > 0) {
                mStartValue = mEndValue;
                mCurrentValue = mEndValue;
            } else {
                mEndValue = mCurrentValue;
                mStartValue = mEndValue;
            }
            mVelocity = 0;
            isAtRest = true;
        }
        boolean notifyActivate = false;
        if (mWasAtRest) {
            mWasAtRest = false;
            notifyActivate = true;
        }
        boolean notifyAtRest = false;
        if (isAtRest) {
            mWasAtRest = true;
            notifyAtRest = true;
        }
        for (SpringListener listener : mListeners) {
            if (notifyActivate) {
                listener.onSpringActivate(this);
            }
            listener.onSpringUpdate(this);
            if (notifyAtRest) {
                listener.onSpringAtRest(this);
            }
        }
    }

    boolean systemShouldAdvance() {
        return !isAtRest() || !wasAtRest();
    }

    boolean wasAtRest() {
        return mWasAtRest;
    }

    public Spring addListener(SpringListener newListener) {
        if (newListener != null) {
            mListeners.add(newListener);
        }
        return this;
    }

    public Spring removeListener(SpringListener listenerToRemove) {
        mListeners.remove(listenerToRemove);
        return this;
    }

    public Spring removeAllListeners() {
        mListeners.clear();
        return this;
    }

    public void destroy() {
        mListeners.clear();
        mSpringSystem.deregisterSpring(this);
    }
}
