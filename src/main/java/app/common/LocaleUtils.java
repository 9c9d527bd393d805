/*
 * Applies a user-chosen language to a context's resources and returns a context whose strings
 * resolve in that language.
 */
package app.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 切换应用语言
 */
public class LocaleUtils {
    /**
     * 把语言代码（如 "en"、"zh-CN"）设到 context 的资源上，返回使用该语言的 Context
     */
    public static Context applyLocale(Context context, String language) {
        Locale locale = Locale.forLanguageTag(language);
        // Also sets the JVM default locale, so locale-sensitive formatting elsewhere, such as
        // AppContext.getNumberFormat, follows the same language.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return context.createConfigurationContext(config);
    }
}
