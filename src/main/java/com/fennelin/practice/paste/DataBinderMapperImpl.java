/*
 * Data binding mapper that resolves no layout itself. Every lookup here returns null or 0.
 * collectDependencies() returns two other mappers, the base adapters mapper and the
 * com.chad.library mapper, so the data binding framework can ask those for bindings this one
 * lacks.
 */
package com.fennelin.practice.paste;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Listing of layout-to-DataBinding-class associations.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  // The app has no data binding layouts, so no layout id maps to a binding.
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Returns 0 for every tag, because no layout is known to this mapper.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }
}
