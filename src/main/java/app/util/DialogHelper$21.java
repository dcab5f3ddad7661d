package app.util;

import android.content.DialogInterface;

import com.lannevel.union.sdk.AdManager;
import com.lannevel.union.sdk.UnionAdSlot;

final class DialogHelper$21 implements DialogInterface.OnShowListener {
  @Override
  public final void onShow(DialogInterface dialog) {
    // Each show reports an exposure for the placement on slot 442100, unforced.
    UnionAdSlot adSlot = new UnionAdSlot.Builder().setSlotId(442100L).setOrientation(1).setIsForce(false).build();
    AdManager.get().onRewardPlacementExpose(adSlot, placement);
    Logger.logDebugWithTag("DialogHelper", "onRewardPlacementExpose " + placement);
  }

  DialogHelper$21(String s) {
    placement = s;
  }

  final String placement;
}
