/*
 * Maps a layout field model to the view type that renders it, and accepts only fields named
 * "origin". A null model or any other name is logged as an error and gets a ViewTypeNothing, so
 * the caller still receives a view type bound to the same LayoutFieldManager.
 */
package de.rendavia.mticket.view.fieldtype;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.view.LayoutFieldManager;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.ViewTypeNothing;
import de.rendavia.mticket.view.viewtypes.ViewTypeOrigin;

public class FieldTypeOrigin extends FieldType {

  private static final String TAG = "FieldTypeOrigin";
  /**
   * The match against the model name is exact and case-sensitive, so a field named "Origin" falls
   * through to the error branch.
   */
  private static final String NAME_ORIGIN = "origin";

  public FieldTypeOrigin(@NonNull LayoutFieldManager fieldView) {
    super(fieldView);
  }


  @Override
  public ViewType createViewType(@Nullable BaseLayoutField model) {
    if (model == null) {
      LogCat.e(TAG, "createViewType model = null");
      return new ViewTypeNothing(getFieldView());
    }

    if (NAME_ORIGIN.equals(model.getName())) {
      return new ViewTypeOrigin(getFieldView());
    } else {
      LogCat.e(TAG, "createViewType unkown name \"" + model.getName() + "\" for type \"origin\"");
      return new ViewTypeNothing(getFieldView());
    }
  }

}
