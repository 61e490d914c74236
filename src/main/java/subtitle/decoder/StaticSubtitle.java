/*
 * A Subtitle with a single event at time 0 that shows the same cues from then on. The event count,
 * event time, next-index lookup and cue lookup all follow from that single event.
 */
package subtitle.decoder;

import com.google.android.exoplayer2.util.Assertions;

import java.util.Collections;
import java.util.List;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

/** 包含单个持久性事件的 {@link Subtitle} 实现。 */
public final class StaticSubtitle implements Subtitle {

  public final List<Cue> cues;

  /** @param cues 字幕数据。 */
  public StaticSubtitle(List<Cue> cues) {
    // The list is stored as given and returned directly by getCues.
    this.cues = cues;
  }

  @Override
  public int getEventTimeCount() {
    return 1;
  }

  @Override
  public long getEventTime(int index) {
    Assertions.checkArgument(index == 0);
    return 0;
  }

  @Override
  public int getNextEventTimeIndex(long timeUs) {
    // Before time 0 the next event is index 0. From 0 on there is no later event, so -1 is
    // returned.
    return timeUs < 0 ? 0 : -1;
  }

  @Override
  public List<Cue> getCues(long timeUs) {
    // For example, getCues(-1) is empty and getCues(0) returns the stored cues.
    return timeUs >= 0 ? cues : Collections.emptyList();
  }

}
