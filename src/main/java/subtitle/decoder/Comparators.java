/*
 * A single raw Comparator whose kind field picks one of five orderings, each exposed as a shared
 * constant. Each kind casts both arguments to the type it expects, so a mismatched element throws
 * ClassCastException.
 */
package subtitle.decoder;

import java.util.Comparator;

import common.PriorityItem;
import sample.SubtitleSample;
import selection.Selector;

/**
 * 存储通用比较器的实用类。
 */
public final class Comparators implements Comparator {
  public static final Comparators CUE_LEVEL_ORDER = new Comparators(0);  //按 level 降序
  public static final Comparators SUBTITLE_TIME_ORDER = new Comparators(1);  //字幕时间排序
  public static final Comparators INTEGER_ORDER = new Comparators(2);  //不排序，恒为相等
  public static final Comparators CUE_SIZE_ORDER = new Comparators(3);  //按 Selector.Candidate 比较
  public static final Comparators CUE_TEXT_ORDER = new Comparators(4);

  public final int kind;  //排序表类型

  public Comparators(int kind) {
    this.kind = kind;
  }

  @Override
  public int compare(Object left, Object right) {
    switch (kind) {
      case 0:
        // Arguments are swapped, so a higher level sorts first.
        return Integer.compare(((PriorityItem) right).level, ((PriorityItem) left).level);
      case 1:
        return Long.compare(((SubtitleSample) left).timeUs,
            ((SubtitleSample) right).timeUs);
      case 2:
        return 0;
      case 3:
        return Selector.Candidate.compare((Selector.Candidate) left, (Selector.Candidate) right);
      case 4:
      default:
        com.google.android.exoplayer2.ui.b.c l = (com.google.android.exoplayer2.ui.b.c) left;
        com.google.android.exoplayer2.ui.b.c r = (com.google.android.exoplayer2.ui.b.c) right;
        // b_3 is compared right against left, so higher values come first. Ties fall through to c
        // and then d, both in ascending natural order.
        int compare = Integer.compare(r.b_3, l.b_3);
        if (compare == 0) {
          compare = l.c.compareTo(r.c);
          if (compare == 0) {
            compare = l.d.compareTo(r.d);
          }
        }
        return compare;
    }
  }
}
