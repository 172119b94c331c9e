/*
 * ButterKnife binder for PlacePickerActivity. bind finds each required view by id and stores four
 * of them in the target's fields. It wires listeners that forward to the target: text changes in
 * search_box go to onTextChanged, row clicks in autocomplete_places go to onItemClick, and
 * debounced clicks on the clear and back buttons go to onClear and onBack. unbind nulls the four
 * fields and leaves the listeners in place.
 */
package fred.forecaster;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class PlacePickerActivity$$ViewBinder<T extends PlacePickerActivity> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_box, "field 'mAutocompleteView' and method 'onTextChanged'");
    target.mAutocompleteView = finder.castView(view, R.id.search_box, "field 'mAutocompleteView'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    });
    // The activity later sets this view as the list's empty view, so it shows while the list has
    // no rows.
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, android.R.id.empty, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.error_message, "field 'mErrorMessageTextView'");
    target.mErrorMessageTextView = finder.castView(view, R.id.error_message, "field 'mErrorMessageTextView'");
    view = finder.findRequiredView(source, R.id.autocomplete_places, "field 'mAutocompletePlacesListView' and method 'onItemClick'");
    target.mAutocompletePlacesListView = finder.castView(view, R.id.autocomplete_places, "field 'mAutocompletePlacesListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(parent, itemView, position, id);
      }
    });
    // These buttons have no fields, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.button_clear, "method 'onClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClear();
      }
    });
    view = finder.findRequiredView(source, R.id.button_back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mAutocompleteView = null;
    target.mEmptyView = null;
    target.mErrorMessageTextView = null;
    target.mAutocompletePlacesListView = null;
  }
}
