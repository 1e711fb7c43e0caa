package app.support;

public class LogTags {
  private static final int prefixLength = "gdg".length() + 1;

  public static String tagFor(Class clazz) {
    return buildTag(clazz.getSimpleName());
  }

  public static String buildTag(String subtag) {
    String tag;
    // Tag length limit is 23 characters, if the subtag exceeds that limit, trim it.
    if (subtag.length() > 23 - prefixLength) {
      // The prefix is 4 characters, so names up to 19 fit whole; a 25-character name keeps 18,
      // giving 22.
      tag = "gdg_" + subtag.substring(0, 23 - prefixLength - 1);
    } else {
      tag = "gdg_" + subtag;
    }

    return tag;
  }
}
