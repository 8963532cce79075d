/*
 * Keeps one process-wide instance of the application and offers a key-value store on one private
 * SharedPreferences file named at construction. Objects go in as JSON through storeData and
 * loadData, and plain values go in through storeValue and loadValue. Both families share one
 * in-memory cache and synchronize on that cache map. At startup onCreate loads the info saved on
 * the last launch, builds the current one and hands both to the two-argument onCreate, which saves
 * the current one. Foreground queries and listener registration are forwarded to an
 * ActivityStateChecker created in onCreate.
 */
package de.elvivio.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;

import de.elvivio.json.JsonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

public class BaseApplication extends Application {
  /**
   * Set by the constructor, so getInstance returns null until the platform has constructed the
   * application object.
   */
  private static BaseApplication _singleton;

  public static BaseApplication getInstance() {
    return _singleton;
  }


  /**
   * Maps a key to the last object stored or loaded for it; a null entry counts as a miss, so a key
   * holding null is re-read from the file on each load. Both the data and the value methods use
   * it, so each key should be used with only one of the two families.
   */
  private HashMap<String, Object> _preferencesCache = new HashMap<>();
  private String _preferencessStoreName;
  private ActivityStateChecker activityStateChecker;


  public BaseApplication(String prefsStoreName) {


    this._preferencessStoreName = prefsStoreName;
    _singleton                  = this;
  }

  private static final String KEY_BASE_APPLICATION_INFO = "KEY_BASE_APPLICATION_INFO";


  @CallSuper
  @Override
  public void onCreate() {
    super.onCreate();

    // needs to be initialized once in the beginning
    this.activityStateChecker = new ActivityStateChecker(this);

    // The stored info is read before the current one is saved, so the two-argument onCreate sees
    // the previous launch's info; on a first launch nothing is stored yet, so it may be null.
    BaseApplicationInfo oldApplicationInfo = loadApplicationInfo();
    BaseApplicationInfo newApplicationInfo = generateCurrentApplicationInfo();

    onCreate(oldApplicationInfo,
             newApplicationInfo);
  }

  protected BaseApplicationInfo generateCurrentApplicationInfo() {
    return new BaseApplicationInfo(this);
  }

  protected BaseApplicationInfo loadApplicationInfo() {
    return loadData(KEY_BASE_APPLICATION_INFO,
                    BaseApplicationInfo.class);
  }

  protected void saveApplicationInfo(BaseApplicationInfo newApplicationInfo) {
    storeData(KEY_BASE_APPLICATION_INFO,
              newApplicationInfo);
  }

  /**
   * Overrides must call super, because saving here is what makes newApplicationInfo the last info
   * on the next launch.
   */
  @CallSuper
  protected void onCreate(@Nullable final BaseApplicationInfo lastApplicationInfo,
                          BaseApplicationInfo newApplicationInfo) {
    saveApplicationInfo(newApplicationInfo);
  }

  public String getAndroidId() {
    return Settings.Secure.getString(getContentResolver(),
                                     Settings.Secure.ANDROID_ID);
  }

  /**
   * Serializes to JSON, writes with a synchronous commit and caches the original object, so a
   * later loadData returns this same instance without parsing. Null removes the key and caches
   * null, so the next load falls through to the file.
   */
  public <T> void storeData(String key,
                            T data) {
    SharedPreferences.Editor editor = getSharedPreferences(_preferencessStoreName,
                                                           Context.MODE_PRIVATE).edit();

    synchronized(_preferencesCache) {
      if(data != null) {
        String serData = JsonUtils.createFrom(data);

        editor.putString(key,
                         serData);
      } else {
        editor.remove(key);
      }

      editor.commit();
      _preferencesCache.put(key,
                            data);
    }
  }

  /**
   * Passes the Type to the serializer, for generic targets whose full type a Class object cannot
   * describe.
   */
  public <T> void storeData(String key,
                            T data,
                            Type type) {
    SharedPreferences.Editor editor = getSharedPreferences(_preferencessStoreName,
                                                           Context.MODE_PRIVATE).edit();

    synchronized(_preferencesCache) {
      if(data != null) {
        String serData = JsonUtils.createFrom(data,
                                              type);

        editor.putString(key,
                         serData);
      } else {
        editor.remove(key);
      }

      editor.commit();
      _preferencesCache.put(key,
                            data);
    }
  }

  /**
   * A cached object is returned through an unchecked cast, so cls must match what was stored under
   * the key or a ClassCastException appears at the call site. On a miss the JSON string, null if
   * the key is absent, is parsed with cls and cached.
   */
  public <T> T loadData(String key,
                        Class<T> cls) {
    synchronized(_preferencesCache) {
      Object data = _preferencesCache.get(key);

      if(data == null) {
        String serData = getSharedPreferences(_preferencessStoreName,
                                              Context.MODE_PRIVATE).                 getString(key,
                                                                                               null);

        data = JsonUtils.readFromContent(serData,
                                         cls);
        _preferencesCache.put(key,
                              data);
      }

      return (T) data;
    }
  }

  public <T> T loadData(String key,
                        Type type) {
    synchronized(_preferencesCache) {
      Object data = _preferencesCache.get(key);

      if(data == null) {
        String serData = getSharedPreferences(_preferencessStoreName,
                                              Context.MODE_PRIVATE).getString(key,
                                                                              null);

        data = JsonUtils.readFromContent(serData,
                                         type);
        _preferencesCache.put(key,
                              data);
      }

      return (T) data;
    }
  }


  /**
   * def is used when the result is null, but it is never cached or written.
   */
  public <T> T loadData(String key,
                        Class<T> cls,
                        T def) {
    T result = loadData(key,
                        cls);

    if(result == null) {
      result = def;
    }

    return result;
  }

  public <T> T loadData(String key,
                        Type type,
                        T def) {
    T result = loadData(key,
                        type);

    if(result == null) {
      result = def;
    }

    return result;
  }

  // =================================================================================
  // simple store values

  public <T> T loadValue(String key,
                         T defValue) {
    // Reads through getAll, so the value keeps the type it was stored with; for example, an int
    // from storeValue comes back as an Integer. The lookup is cached even when null, and defValue
    // is applied afterwards, so it is never cached.
    synchronized(_preferencesCache) {
      Object data = _preferencesCache.get(key);

      if(data == null) {
        SharedPreferences pref = getSharedPreferences(_preferencessStoreName,
                                                      Context.MODE_PRIVATE);


        data = pref.getAll().get(key);

        _preferencesCache.put(key,
                              data);
      }

      if(data == null) {
        data = defValue;
      }

      return (T) data;
    }
  }

  /**
   * Only Integer, Long, Float, Boolean and String are accepted. Any other type, such as a Double,
   * throws IllegalArgumentException before commit, which leaves the file and the cache unchanged.
   */
  public <T> void storeValue(String key,
                             T value) {
    SharedPreferences.Editor editor = getSharedPreferences(_preferencessStoreName,
                                                           Context.MODE_PRIVATE).edit();

    synchronized(_preferencesCache) {
      if(value != null) {
        if(value instanceof Integer) {
          editor.putInt(key,
                        (Integer) value);
        } else if(value instanceof Long) {
          editor.putLong(key,
                         (Long) value);
        } else if(value instanceof Float) {
          editor.putFloat(key,
                          (Float) value);
        } else if(value instanceof Boolean) {
          editor.putBoolean(key,
                            (Boolean) value);
        } else if(value instanceof String) {
          editor.putString(key,
                           (String) value);
        } else {
          throw new IllegalArgumentException();
        }
      } else {
        editor.remove(key);
      }

      editor.commit();
      _preferencesCache.put(key,
                            value);
    }
  }

  /**
   * Before onCreate has created the checker, the listener is dropped.
   */
  public void registerAppAltertingListener(ActivityStateChecker.AppForegroundAlteringListener activityStateChangeListener) {
    if(activityStateChecker != null) {
      this.activityStateChecker.addAppForegroundAlteringCallback(activityStateChangeListener);
    }
  }

  public void unregisterAppAltertingListener(ActivityStateChecker.AppForegroundAlteringListener activityStateChangeListener) {
    if(activityStateChecker != null) {
      this.activityStateChecker.removeAppForegroundAlteringCallbacks(activityStateChangeListener);
    }
  }

  /**
   * Reports true until onCreate has created the checker.
   */
  public boolean isAppInForeground() {
    boolean returnValue = true;

    if(activityStateChecker != null) {
      returnValue = this.activityStateChecker.isAppInForeground();
    }

    return returnValue;
  }
}
