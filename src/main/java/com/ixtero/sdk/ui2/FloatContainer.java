/*
 * Points the base float container at the shared container layout and fragment container id, and
 * answers false to removeAfterDismiss.
 */
package com.ixtero.sdk.ui2;

import com.ixtero.framework.container.base.BaseFloatContainer;
import com.ixtero.sdk.common.ResourceIds;

public class FloatContainer extends BaseFloatContainer {

  @Override
  public int getLayoutResId() {
    return ResourceIds.LayoutRes.containerLayout;
  }

  @Override
  public int fragmentContainerId() {
    return ResourceIds.IdRes.fragmentContainer;
  }

  @Override
  public boolean removeAfterDismiss() {
    return false;
  }

}
