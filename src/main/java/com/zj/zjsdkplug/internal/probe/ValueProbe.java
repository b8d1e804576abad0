/*
 * Derives an integer for a ProbeSource or an AdConfig. It first calls a by-name accessor through
 * reflection, whose result becomes a flag. If the call fails with a null pointer, a missing method
 * or a security error, it instead reads stored fields, but only when a digest of a settings
 * entry-10 token matches a fixed value. Otherwise it returns a negative code for that branch.
 * Afterwards a flag of 0 replaces the value with config.defaultValue, and any other flag is logged
 * while the value found so far is kept. Failures elsewhere are logged and give 0.
 */
package com.zj.zjsdkplug.internal.probe;

import com.zj.zjsdk.api.i.IObject;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.settings.AdSettingsHolder;
import com.zj.zjsdkplug.internal.source.ProbeSource;
import com.zj.zjsdkplug.internal.util.Digest;
import com.rensavio.android.sdk.utils.log.Logger;
import com.zj.zjsdkplug.internal.util.WrappedException;

public class ValueProbe {
  public static class ProbeResult implements IObject<Integer> {
    public final int value;

    public ProbeResult(int value) {
      this.value = value;
    }

    @Override
    public Integer get() {
      return value;
    }
  }

  /**
   * null and any non-ProbeSource object give 0 without probing.
   */
  public static IObject<Integer> probeValue(Object obj) {
    if (obj instanceof ProbeSource) {
      return probeValue((ProbeSource) obj, null);
    } else {
      return new ProbeResult(0);
    }
  }

  public static IObject<Integer> probeValue(AdConfig config) {
    return probeValue(null, config);
  }

  public static IObject<Integer> probeValue(ProbeSource source, AdConfig config) {
    int value = 0;
    int flag = -1;
    Throwable failure = null;
    try {
      // A source's own config replaces the config argument.
      if (source != null) {
        config = source.config;
      }
      try {
        // The flag comes from the object's own accessor, looked up by name.
        Class<?> cls = source != null ? source.getClass() : config.getClass();
        Object result;
        if (source != null) {
          result = cls.getMethod("oooO0", int.class).invoke(source, 1);
        } else {
          result = cls.getMethod("ooo0O", int.class, int.class).invoke(config, 1, -1);
        }
        // The accessor's number is only ever a flag. A null or non-Integer result counts as 0, and
        // the value is then taken from config.defaultValue.
        flag = result instanceof Integer ? (Integer) result : 0;
      } catch (NullPointerException e) {
        // Fallbacks read the stored values directly, after checking the configured digest.
        if (!Digest.hash128Hex(String.valueOf(AdSettingsHolder.ConfigCenter.getInstance().getSettings().getEntry(10).checkToken))
            .equals("4adb6aa4d125e992f977d2b65ec81e5a")) {
          // A mismatched digest gives -11. A fallback read that throws gives -10. The flag stays
          // at -1 in this branch.
          value = -11;
        } else {
          try {
            if (source == null || !config.active) {
              // Example: a priority of 3 gives 300.
              value = config.priority * 100;
            } else {
              value = source.priority;
            }
          } catch (Exception e1) {
            Logger.logThrowable(new WrappedException(e1));
            value = -10;
          }
        }
      } catch (NoSuchMethodException e) {
        flag = -2;
        if (!Digest.hash64Hex(String.valueOf(AdSettingsHolder.ConfigCenter.getInstance().getSettings().getEntry(10).checkTag))
            .equals("4d5fd9cca2da5841")) {
          value = -21;
        } else {
          try {
            if (source == null || !config.active) {
              // The cast binds to weight before the multiplication, so a fractional weight such as
              // 2.7 would give 200. The digest-mismatch and failure codes are -21 and -20.
              value = (int) config.weight * 100;
            } else {
              value = source.weight;
            }
          } catch (Exception e1) {
            Logger.logThrowable(new WrappedException(e1));
            value = -20;
          }
        }
      } catch (SecurityException e) {
        flag = -3;
        if (!Digest.checksum64Hex(String.valueOf(AdSettingsHolder.ConfigCenter.getInstance().getSettings().getEntry(10).checkCode))
            .equals("60d172f2d7f4169f")) {
          value = -31;
        } else {
          try {
            if (source == null) {
              // The codes here are -31 for a digest mismatch and -30 for a failed read.
              value = (config.active ? config.activeValue : config.defaultValue) * 100;
            } else {
              value = source.config.score;
            }
          } catch (Exception e1) {
            Logger.logThrowable(new WrappedException(e1));
            value = -30;
          }
        }
      }
    } catch (Throwable t) {
      failure = t;
    }

    if (failure == null) {
      try {
        // A non-zero flag is only reported; the value found so far is returned.
        if (flag != 0) {
          // The thrown exception is caught just below, only to be logged, so the value is kept.
          throw new WrappedException(String.valueOf(flag));
        }
        // This is reached only with flag 0. A null config throws here, is logged, and the value
        // stays 0.
        value = config.defaultValue;
      } catch (Throwable t) {
        try {
          try {
            Logger.logThrowable(t);
          } catch (Exception ex) {
            ex.printStackTrace();
          }
        } catch (Throwable t1) {
          failure = t1;
        }
      }
    }

    if (failure != null) {
      try {
        Logger.logThrowable(failure);
      } catch (NullPointerException e) {
        // A null pointer raised while logging is recorded with its message plus the config text,
        // or "null" when there is no config.
        Logger.logDetail(ValueProbe.class.getSimpleName(), e.getMessage() + (config != null ? config.toString() : null));
      }
    }
    return new ProbeResult(value);
  }
}
