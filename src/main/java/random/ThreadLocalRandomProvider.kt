package random

import java.util.concurrent.ThreadLocalRandom

/** A random provider using [ThreadLocalRandom] to generate standard random numbers. */
class ThreadLocalRandomProvider : qi.a_2() {
  /**
   * Returns the calling thread's instance; do not share it across threads.
   */
  override fun b(): java.util.Random = ThreadLocalRandom.current()
}
