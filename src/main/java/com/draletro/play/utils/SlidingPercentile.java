/*
 * Keeps a sliding window of weighted samples whose weights sum to at most maxWeight, and answers
 * weighted percentile queries over it. addSample needs arrival order to trim the oldest weight,
 * while getPercentile needs value order to walk the cumulative weight. The single list is
 * therefore re-sorted lazily whenever the required order changes, so alternating adds and queries
 * sort on every call. Up to five evicted Sample objects are kept for reuse by later adds.
 */
package com.draletro.play.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** Class to calculate a percentile value from a stream of values using a sliding window. */
public class SlidingPercentile {
  private final int maxWeight;
  private final Sample[] recycledSamples;
  private final ArrayList<Sample> samples;
  private int currentSortOrder;
  private int totalWeight;
  private int nextIndex;
  private int spareCount;

  public SlidingPercentile(int maxWeight) {
    this.maxWeight = maxWeight;
    this.recycledSamples = new Sample[5];
    this.samples = new ArrayList<>();
    this.currentSortOrder = SORT_ORDER_NONE;
  }

  /** Adds a new sample to the stream, with a given weight. */
  public void addSample(int weight, float value) {
    ensureSortedByIndex();
    Sample newSample;
    if (spareCount > 0) {
      newSample = recycledSamples[--spareCount];
    } else {
      newSample = new Sample();
    }
    // index grows with every add, and it is the order that ensureSortedByIndex restores.
    newSample.index = nextIndex++;
    newSample.weight = weight;
    newSample.value = value;
    samples.add(newSample);
    totalWeight += weight;
    // Trims from the oldest sample until the total fits; a sample heavier than the excess is
    // shortened instead of removed. Example: with maxWeight 10 and weights 6 and 3, adding 4 gives
    // 13. The excess of 3 is less than 6, so the oldest weight drops to 3 and the total to 10.
    while (totalWeight > maxWeight) {
      int excessWeight = totalWeight - maxWeight;
      Sample oldestSample = samples.get(0);
      if (oldestSample.weight <= excessWeight) {
        totalWeight -= oldestSample.weight;
        samples.remove(0);
        if (spareCount < 5) {
          recycledSamples[spareCount++] = oldestSample;
        }
      } else {
        oldestSample.weight -= excessWeight;
        totalWeight -= excessWeight;
      }
    }
  }

  /**
   * Returns the estimated value at the given percentile.
   *
   * @param percentile The required percentile, expressed as a proportion between 0 and 1.
   */
  public float getPercentile(float percentile) {
    ensureSortedByValue();
    int position = 0;
    int accumulatedWeight = 0;
    // Example: values 1, 5 and 9 with weights 2, 3 and 5 (total 10) at percentile 0.5 give a
    // target of 5. The cumulative weight reaches 2 and then 5, so 5 is returned.
    float targetPosition = percentile * totalWeight;
    while (position < samples.size()) {
      Sample sample = samples.get(position);
      accumulatedWeight += sample.weight;
      if (accumulatedWeight >= targetPosition) {
        return sample.value;
      }
      position++;
    }
    // Reached when the target exceeds the total weight, as with a percentile over 1, or when the
    // list is empty, which returns NaN.
    return samples.isEmpty() ? Float.NaN : samples.get(samples.size() - 1).value;
  }

  private void ensureSortedByIndex() {
    if (currentSortOrder != SORT_ORDER_BY_INDEX) {
      Collections.sort(samples, INDEX_COMPARATOR);
      currentSortOrder = SORT_ORDER_BY_INDEX;
    }
  }

  private void ensureSortedByValue() {
    if (currentSortOrder != SORT_ORDER_BY_VALUE) {
      Collections.sort(samples, VALUE_COMPARATOR);
      currentSortOrder = SORT_ORDER_BY_VALUE;
    }
  }

  private static final int SORT_ORDER_NONE = -1;
  private static final int SORT_ORDER_BY_VALUE = 0;
  private static final int SORT_ORDER_BY_INDEX = 1;

  private static final Comparator<SlidingPercentile.Sample> INDEX_COMPARATOR =
          new Comparator<SlidingPercentile.Sample>() {
            @Override
            public int compare(SlidingPercentile.Sample a, SlidingPercentile.Sample b) {
              return a.index - b.index;
            }
          };

  private static final Comparator<SlidingPercentile.Sample> VALUE_COMPARATOR =
          new Comparator<SlidingPercentile.Sample>() {
            @Override
            public int compare(SlidingPercentile.Sample a, SlidingPercentile.Sample b) {
              return a.value < b.value ? -1 : b.value < a.value ? 1 : 0;
            }
          };

  /**
   * index records arrival order, and weight can be reduced by trimming in addSample.
   */
  private static class Sample {
    public int index;
    public int weight;
    public float value;
  }
}
