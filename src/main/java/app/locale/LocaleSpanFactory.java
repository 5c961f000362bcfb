/*
 * Turns a list of locale specs into a platform LocaleList, which is either wrapped in a LocaleSpan
 * or set on a StyledTextPaint as its text locales. Both methods copy each spec's locale in list
 * order.
 */
package app.locale;

import collections.CollectionSizes;

import android.os.LocaleList;
import android.text.style.LocaleSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import locales.LocaleListSpec;
import locales.LocaleSpec;

import app.text.StyledTextPaint;

public final class LocaleSpanFactory {
    /**
     * A shared instance with no state; both methods depend only on their arguments.
     */
    public static final LocaleSpanFactory instance = new LocaleSpanFactory();

    public final Object createLocaleSpan(LocaleListSpec localeList) {
        // The size hint only presizes the list; the loop still adds one locale per item, so an
        // empty spec list gives an empty array.
        ArrayList<Locale> locales = new ArrayList<>(CollectionSizes.sizeHint(localeList));
        for (LocaleSpec item : (List<LocaleSpec>) localeList.items) {
            locales.add(item.locale);
        }
        Locale[] array = locales.toArray(new Locale[0]);
        return new LocaleSpan(new LocaleList(Arrays.copyOf(array, array.length)));
    }

    public final void applyTextLocales(StyledTextPaint paint, LocaleListSpec localeList) {
        ArrayList<Locale> locales = new ArrayList<>(CollectionSizes.sizeHint(localeList));
        for (LocaleSpec item : (List<LocaleSpec>) localeList.items) {
            locales.add(item.locale);
        }
        Locale[] array = locales.toArray(new Locale[0]);
        paint.setTextLocales(new LocaleList(Arrays.copyOf(array, array.length)));
    }
}
