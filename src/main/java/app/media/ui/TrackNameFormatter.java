/*
 * Builds a display name for a player track Format from localized ExoPlayer strings. getTrackName
 * classifies the format as video, audio or unknown, then joins the pieces that apply: role labels,
 * resolution and bitrate for video; language, channel layout and bitrate for audio; language alone
 * otherwise. Each piece is an empty string when its data is missing, joinNonEmpty drops empty
 * pieces, and a wholly empty result becomes the unknown-track string.
 */
package app.media.ui;

import android.content.res.Resources;
import android.text.TextUtils;

import com.google.android.exoplayer2.ui.R;

import java.util.Locale;
import java.util.Objects;

import player.Format;

import playerutil.AudioConstants;
import playerutil.MimeTypeUtil;

public class TrackNameFormatter implements TrackLabelProvider {

  public final Resources resources;

  public TrackNameFormatter(Resources resources) {
    // A null Resources fails here at construction rather than on first use.
    this.resources = Objects.requireNonNull(resources);
  }

  /** Returns a track name built from the given format. */
  @Override
  public String getTrackName(Format format) {
    String trackName;
    // Track types: 2 video, 1 audio, -1 unknown.
    int trackType =
        MimeTypeUtil.getTrackType(format.y);
    // When y gives no type, v is checked for a video and then an audio MIME type, then D/E and
    // then L/M for any value other than −1; the first match decides.
    if (trackType == -1) {
      if (MimeTypeUtil.getVideoMimeType(format.v) != null) {
        trackType = 2;
      } else if (MimeTypeUtil.getAudioMimeType(format.v) != null) {
        trackType = 1;
      } else if (format.D != -1 || format.E != -1) {
        trackType = 2;
      } else if (format.L != -1 || format.M != -1) {
        trackType = 1;
      } else {
        trackType = -1;
      }
    }
    if (trackType == 2) {
      trackName =
          joinNonEmpty(
              formatRoleFlags(format),
              formatResolution(format),
              formatBitrate(format));
    } else if (trackType == 1) {
      trackName =
          joinNonEmpty(
              formatLanguage(format), formatAudioChannels(format), formatBitrate(format));
    } else {
      trackName = formatLanguage(format);
    }
    // Example: a video format with no role bits, D and E at −1 and u at −1 yields "", so the
    // unknown-track string is returned.
    return trackName.length() == 0
        ? resources.getString(R.string.exo_track_unknown)
        : trackName;
  }

  private String formatResolution(Format format) {
    int width = format.D;
    int height = format.E;
    return width == -1
            || height == -1
        ? ""
        : resources.getString(R.string.exo_track_resolution, width, height);
  }

  public final String formatLanguage(Format format) {
    String language = format.p;
    String languageName;
    // Empty, null and "und" tags give no language name.
    if (!TextUtils.isEmpty(language) && !"und".equals(language)) {
      // Before API 21 the tag goes to the Locale constructor as a plain language code instead of
      // being parsed as a BCP 47 tag.
      Locale languageLocale =
          AudioConstants.SDK_INT >= 21 ? Locale.forLanguageTag(language) : new Locale(language);
      Locale displayLocale;
      if (AudioConstants.SDK_INT >= 24) {
        displayLocale = Locale.getDefault(Locale.Category.DISPLAY);
      } else {
        displayLocale = Locale.getDefault();
      }
      languageName = languageLocale.getDisplayName(displayLocale);
      if (!TextUtils.isEmpty(languageName)) {
        try {
          // Upper-case the first code point in the display locale.
          int firstCodePointEnd = languageName.offsetByCodePoints(0, 1);
          languageName =
              languageName.substring(0, firstCodePointEnd).toUpperCase(displayLocale)
                  + languageName.substring(firstCodePointEnd);
        } catch (IndexOutOfBoundsException e) {
          // Keep the name unchanged.
        }
      } else {
        languageName = "";
      }
    } else {
      languageName = "";
    }
    String joined = joinNonEmpty(languageName, formatRoleFlags(format));
    // When neither a language name nor role labels exist, o is used if non-empty.
    return TextUtils.isEmpty(joined)
        ? !TextUtils.isEmpty(format.o) ? format.o : ""
        : joined;
  }

  /** Returns a concatenated audio channel count and channel layout. */
  private String formatAudioChannels(Format format) {
    int channelCount = format.L;
    // 6 or 7 channels map to the 5.1 label, 8 to 7.1, and 3 to 5 or more than 8 to the generic
    // surround label.
    if (channelCount == -1 || channelCount < 1) {
      return "";
    }
    switch (channelCount) {
      case 1:
        return resources.getString(R.string.exo_track_mono);
      case 2:
        return resources.getString(R.string.exo_track_stereo);
      case 6:
      case 7:
        return resources.getString(R.string.exo_track_surround_5_point_1);
      case 8:
        return resources.getString(R.string.exo_track_surround_7_point_1);
      default:
        return resources.getString(R.string.exo_track_surround);
    }
  }

  public final String formatBitrate(Format format) {
    int bitrate = format.u;
    // u is divided by 1,000,000 before formatting, so 2,500,000 is passed as 2.5.
    return bitrate == -1
        ? ""
        : resources.getString(R.string.exo_track_bitrate, bitrate / 1_000_000f);
  }

  public final String formatRoleFlags(Format format) {
    String roles = "";
    if ((format.r & 2) != 0) {
      roles = resources.getString(R.string.exo_track_role_alternate);
    }
    if ((format.r & 4) != 0) {
      roles = joinNonEmpty(roles, resources.getString(R.string.exo_track_role_supplementary));
    }
    if ((format.r & 8) != 0) {
      roles = joinNonEmpty(roles, resources.getString(R.string.exo_track_role_commentary));
    }
    // Either bit of 0x440 adds the closed-captions label; matching bits append in the order shown,
    // so r = 6 gives the alternate label joined with the supplementary one.
    if ((format.r & 0x440) != 0) {
      roles = joinNonEmpty(roles, resources.getString(R.string.exo_track_role_closed_captions));
    }
    return roles;
  }

  public final String joinNonEmpty(String... items) {
    String itemList = "";
    for (String item : items) {
      // Items must be non-null; empty ones are skipped, the first kept item is used as is, and
      // each later one is merged through exo_item_list, so ("", "A", "B") formats exo_item_list
      // with "A" and "B".
      if (item.length() > 0) {
        if (TextUtils.isEmpty(itemList)) {
          itemList = item;
        } else {
          String combined = resources.getString(R.string.exo_item_list, itemList, item);
          itemList = combined;
        }
      }
    }
    return itemList;
  }
}
