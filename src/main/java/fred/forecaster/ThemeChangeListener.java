/*
 * Attached to the use_dark_theme preference. Every change recreates the fragment's activity, and
 * returning true lets the preference save the new value.
 */
package fred.forecaster;

import android.preference.Preference;

class ThemeChangeListener implements Preference.OnPreferenceChangeListener {
  final SettingsActivity.GeneralPreferenceFragment fragment;

  ThemeChangeListener(SettingsActivity.GeneralPreferenceFragment fragment) {
    this.fragment = fragment;
  }

  @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
    fragment.getActivity().recreate();
    return true;
  }

}
