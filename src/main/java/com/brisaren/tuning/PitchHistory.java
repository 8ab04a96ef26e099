/*
 * Filters a stream of detected pitches: addSample keeps up to ten positive frequencies that lie
 * within 50 cents of their running average, and average() supplies the value for that check. A
 * far-off sample is not stored. Instead, lastFrequency and outlierCount track whether such samples
 * agree with each other, and two agreeing ones wipe the history so that a new baseline can start.
 */
package com.brisaren.tuning;

import java.util.Vector;

public class PitchHistory {
    private final static int capacityHistory = 10;
    private Vector history = null;

    /**
     * 最近一次偏离平均值的采样值
     */
    private double lastFrequency = 0.0;

    /**
     * 平均值的异常点统计
     */
    private double outlierCount = 0.0;

    public PitchHistory() {
        this.history = new Vector();
    }

    public void reset() {
        lastFrequency = 0.0;
        outlierCount = 0.0;

        if (!history.isEmpty()) {
            history.removeAllElements();
        }
    }

    /**
     * With an empty history the average is 0, the ratio is infinite and the result is false.
     */
    public boolean isNearAverage(double frequency) {
        double avg = average();
        double cents = Tuning.centsBetween(avg, frequency);
        return !(cents > 50.0d) && !(cents < -50.0d);
    }

    public boolean isClose(double frequencyA, double frequencyB) {
        double cents = Tuning.centsBetween(frequencyA, frequencyB);
        return !(cents > 50.0d) && !(cents < -50.0d);
    }

    public int size() {
        return history.size();
    }

    /**
     * 增加动态样本
     */
    public void addSample(double frequency) {
        // Zero or negative frequencies are dropped, since the cent math takes their logarithm.
        if (frequency <= 0.0)
            return;

        //设置了启动检测初值
        if (history.isEmpty()) {
            this.history.add(frequency);
            return;
        }

        //判断是否在历史基准附近
        if (!isNearAverage(frequency)) {
            // Trace: with an average of 440, samples 500, 502 and 501 arrive. 500 is infinitely
            // far from lastFrequency 0, so it becomes lastFrequency. 502 lies within 50 cents of
            // it, giving a count of 1. 501 makes the count 2 and clears everything, and none of
            // the three is stored.
            if (isClose(lastFrequency, frequency)) {
                outlierCount += 1.0d;

                //离群点达到2个，历史清零
                if (outlierCount >= 2) {
                    history.removeAllElements();

                    lastFrequency = 0.0;
                    outlierCount = 0.0;
                }
            } else {
                lastFrequency = frequency;
                outlierCount = 0.0;
            }

            return;
        }

        lastFrequency = 0.0;
        outlierCount = 0.0;
        history.add(frequency);

        if (history.size() > capacityHistory) {
            history.remove(0);
        }
    }

    /**
     * 求历史频率平均值
     */
    public double average() {
        double avg = 0.0;

        int capacity = history.size();
        if (capacity < 1)
            return avg;

        if (capacity == 1) {
            avg = (double) history.get(0);
            return avg;
        }

        double total = 0.0;
        // Starts at 1, so with two or more samples the oldest entry is left out: [440, 442, 444]
        // averages to (442+444)/2 = 443.
        for (int i = 1; i < capacity; i++) {
            total += (double) history.get(i);
        }

        avg = total / (capacity - 1);
        return avg;
    }
}
