/*
 * Produces an integer that changes with wall-clock time in one of three ways: a straight line, an
 * ease-in-and-out curve, or motion that starts at a given velocity and slows at a constant rate. A
 * factory method picks the constructor and sets mode. start() records the clock, and
 * currentValue() recomputes the value from elapsed milliseconds on every call.
 */
package unnamed;

public final class Animation {
  // 0: linear, 1: ease in and out, 2: decelerating
  private int mode;
  private int from, to;
  private int duration;
  private long startTime;

  /**
   * Only the decelerating mode reads these, both per millisecond.
   */
  private float initialVelocity;
  private float deceleration;

  private Animation(int from, int to, int duration) {
    this.from = from;
    this.to = to;
    this.duration = duration;
  }

  private Animation(int offset, float initialVelocity, float deceleration) {
    this.from = offset;
    this.initialVelocity = initialVelocity;
    this.deceleration = deceleration;
    // Motion stops when the velocity reaches zero, at |v| / d ms; v = 2 and d = 0.004 give 500 ms.
    duration = (int) (Math.abs(initialVelocity) / deceleration);
  }

  public static Animation linear(int from, int to, int duration) {
    Animation animation = new Animation(from, to, duration);
    animation.mode = 0;
    return animation;
  }

  public static Animation easeInOut(int from, int to, int duration) {
    Animation animation = new Animation(from, to, duration);
    animation.mode = 1;
    return animation;
  }

  public static Animation decelerating(int startValue, float initialVelocity,
      float deceleration) {
    Animation animation =
        new Animation(startValue, initialVelocity, deceleration);
    animation.mode = 2;
    return animation;
  }

  public final void start() {
    startTime = System.currentTimeMillis();
  }

  public final boolean isFinished() {
    // Strictly greater, so at exactly startTime + duration the animation still counts as running.
    return System.currentTimeMillis() > startTime + duration;
  }

  public final int currentValue() {
    if (mode == 1) {
      if (isFinished()) {
        return to;
      } else {
        float total = (float) duration;
        float elapsed =
            (float) (int) (System.currentTimeMillis() - startTime);
        elapsed = Math.min(elapsed, total);
        int distance = Math.abs(to - from);
        float half = total / 2;
        // The first half accelerates and covers distance / 2, and the second half decelerates.
        // From 0 to 100 over 1000 ms: half 500, acceleration 0.0004; at 250 ms the value is 12
        // (offset 12.5), at 750 ms it is 87 (offset 87.5).
        float acceleration = distance / (half * half);
        if (from < to) {
          int value;
          if (elapsed > half) {
            float offset = acceleration
                * (-half * half + 2 * half * elapsed - elapsed * elapsed / 2);
            value = from + (int) offset;
          } else {
            float offset = acceleration * elapsed * elapsed / 2;
            value = from + (int) offset;
          }
          return value;
        } else {
          // Going down, the same curve runs backwards from to on the time left, so at elapsed 0
          // the offset is the whole distance and the value equals from.
          float remaining = total - elapsed;
          int value;
          if (remaining > half) {
            float offset = acceleration
                * (-half * half + 2 * half * remaining - remaining * remaining / 2);
            value = to + (int) offset;
          } else {
            float offset = acceleration * remaining * remaining / 2;
            value = to + (int) offset;
          }
          return value;
        }
      }
    } else {
      if (mode == 2) {
        int elapsedMillis = (int) (System.currentTimeMillis() - startTime);
        float elapsed = elapsedMillis;
        // |v|·t − d·t²/2 with the velocity's sign; v = 2, d = 0.004 gives 500 at t = 500 ms.
        int distance =
            (int) (Math.abs(initialVelocity)
                * elapsed - deceleration
                * (elapsed * elapsed / 2));
        if (initialVelocity < 0.0F) {
          distance = -distance;
        }
        return from + distance;
      } else {
        if (isFinished()) {
          return to;
        } else {
          float total = duration;
          float elapsed =
              (int) (System.currentTimeMillis() - startTime);
          int distance = to - from;
          // From 0 to 200 over 400 ms this gives 50 at 100 ms; the min or max below keeps the
          // value from passing to.
          int value = (int) (from + elapsed / total * distance);
          if (!(to < from)) {
            return Math.min(to, value);
          } else {
            return Math.max(to, value);
          }
        }
      }
    }
  }

}
