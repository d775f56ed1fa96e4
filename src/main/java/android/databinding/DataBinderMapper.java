/*
 * Maps the app's fifteen layouts to their generated binding classes, by layout resource ID and by
 * layout tag string. getDataBinder switches on the ID and hands the root view and component to the
 * matching binding class's static bind. getLayoutId turns a tag of the form "layout/<name>_0" into
 * that same ID, and convertBrIdToString turns a binding-resource index into its name. An unknown
 * ID gives null, and an unknown or null tag gives 0, so callers must check for those results.
 */
package android.databinding;

import android.view.View;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 15;
  public DataBinderMapper() {
  }
  /**
   * Each case passes the same view and component straight to the binding class for that layout. A
   * layout ID with no case here, such as one for a layout without a binding, falls out of the
   * switch and gets null.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch(layoutId) {
        case com.elnetec.chaoshengbo.R.layout.activity_bill:
          return com.elnetec.chaoshengbo.databinding.ActivityBillBinding.bind(view, bindingComponent);
        case com.elnetec.chaoshengbo.R.layout.activity_confirm_pay:
          return com.elnetec.chaoshengbo.databinding.ActivityConfirmPayBinding.bind(view, bindingComponent);
        case com.elnetec.chaoshengbo.R.layout.activity_home_info:
          return com.elnetec.chaoshengbo.databinding.ActivityHomeInfoBinding.bind(view, bindingComponent);
        case com.elnetec.chaoshengbo.R.layout.activity_living:
          return com.elnetec.chaoshengbo.databinding.ActivityLivingBinding.bind(view, bindingComponent);
        case com.elnetec.chaoshengbo.R.layout.activity_match_list:
          return com.elnetec.chaoshengbo.databinding.ActivityMatchListBinding.bind(view, bindingComponent);
        case com.elnetec.chaoshengbo.R.layout.activity_pcplayback:
          return com.elnetec.chaoshengbo.databinding.ActivityPcplaybackBinding.bind(view, bindingComponent);
        case com.elnetec.chaoshengbo.R.layout.activity_phoneplayback:
          return com.elnetec.chaoshengbo.databinding.ActivityPhoneplaybackBinding.bind(view, bindingComponent);
        case com.elnetec.chaoshengbo.R.layout.activity_setting_new:
          return com.elnetec.chaoshengbo.databinding.ActivitySettingNewBinding.bind(view, bindingComponent);
        case com.elnetec.chaoshengbo.R.layout.activity_settings:
          return com.elnetec.chaoshengbo.databinding.ActivitySettingsBinding.bind(view, bindingComponent);
        case com.elnetec.chaoshengbo.R.layout.activity_topic_item:
          return com.elnetec.chaoshengbo.databinding.ActivityTopicItemBinding.bind(view, bindingComponent);
        case com.elnetec.chaoshengbo.R.layout.anchor_item_view:
          return com.elnetec.chaoshengbo.databinding.AnchorItemViewBinding.bind(view, bindingComponent);
        case com.elnetec.chaoshengbo.R.layout.home_info_detail_activity:
          return com.elnetec.chaoshengbo.databinding.HomeInfoDetailActivityBinding.bind(view, bindingComponent);
        case com.elnetec.chaoshengbo.R.layout.item_playback_view:
          return com.elnetec.chaoshengbo.databinding.ItemPlaybackViewBinding.bind(view, bindingComponent);
        case com.elnetec.chaoshengbo.R.layout.pcliving_gongxianbang:
          return com.elnetec.chaoshengbo.databinding.PclivingGongxianbangBinding.bind(view, bindingComponent);
        case com.elnetec.chaoshengbo.R.layout.pcliving_zhubo:
          return com.elnetec.chaoshengbo.databinding.PclivingZhuboBinding.bind(view, bindingComponent);
    }
    return null;
  }
  /**
   * The array overload returns null for every layout ID, so none of these layouts can be bound
   * from several root views.
   */
  ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    return null;
  }
  int getLayoutId(String tag) {
    // A null tag returns early, because calling hashCode on it would throw.
    if (tag == null) {
      return 0;
    }
    // The switch on the hash narrows the tag to at most one candidate before the exact equals
    // check. Different strings can share a hash, so a tag whose hash matches but whose text
    // differs hits break and ends at return 0.
    final int code = tag.hashCode();
    switch(code) {
      case -1495070449: {
        // The tag must match exactly, including the "layout/" prefix and the "_0" suffix. For
        // example, "activity_phoneplayback" without these parts matches no case and yields 0.
        if(tag.equals("layout/activity_phoneplayback_0")) {
            return com.elnetec.chaoshengbo.R.layout.activity_phoneplayback;
        }
        break;
      }
      case -849818201: {
        if(tag.equals("layout/pcliving_zhubo_0")) {
            return com.elnetec.chaoshengbo.R.layout.pcliving_zhubo;
        }
        break;
      }
      case -552584713: {
        if(tag.equals("layout/activity_setting_new_0")) {
            return com.elnetec.chaoshengbo.R.layout.activity_setting_new;
        }
        break;
      }
      case -415786017: {
        if(tag.equals("layout/activity_settings_0")) {
            return com.elnetec.chaoshengbo.R.layout.activity_settings;
        }
        break;
      }
      case -410229548: {
        if(tag.equals("layout/activity_home_info_0")) {
            return com.elnetec.chaoshengbo.R.layout.activity_home_info;
        }
        break;
      }
      case -287202243: {
        if(tag.equals("layout/anchor_item_view_0")) {
            return com.elnetec.chaoshengbo.R.layout.anchor_item_view;
        }
        break;
      }
      case -102615981: {
        if(tag.equals("layout/item_playback_view_0")) {
            return com.elnetec.chaoshengbo.R.layout.item_playback_view;
        }
        break;
      }
      case 116308035: {
        if(tag.equals("layout/activity_bill_0")) {
            return com.elnetec.chaoshengbo.R.layout.activity_bill;
        }
        break;
      }
      case 339212376: {
        if(tag.equals("layout/home_info_detail_activity_0")) {
            return com.elnetec.chaoshengbo.R.layout.home_info_detail_activity;
        }
        break;
      }
      case 453059871: {
        if(tag.equals("layout/activity_topic_item_0")) {
            return com.elnetec.chaoshengbo.R.layout.activity_topic_item;
        }
        break;
      }
      case 606003860: {
        if(tag.equals("layout/activity_match_list_0")) {
            return com.elnetec.chaoshengbo.R.layout.activity_match_list;
        }
        break;
      }
      case 635129765: {
        if(tag.equals("layout/activity_living_0")) {
            return com.elnetec.chaoshengbo.R.layout.activity_living;
        }
        break;
      }
      case 876857350: {
        if(tag.equals("layout/pcliving_gongxianbang_0")) {
            return com.elnetec.chaoshengbo.R.layout.pcliving_gongxianbang;
        }
        break;
      }
      case 1089506122: {
        if(tag.equals("layout/activity_pcplayback_0")) {
            return com.elnetec.chaoshengbo.R.layout.activity_pcplayback;
        }
        break;
      }
      case 1198809967: {
        if(tag.equals("layout/activity_confirm_pay_0")) {
            return com.elnetec.chaoshengbo.R.layout.activity_confirm_pay;
        }
        break;
      }
    }
    // 0 is the no-match result, the same one given for a null tag, so callers cannot tell these
    // two cases apart.
    return 0;
  }
  String convertBrIdToString(int id) {
    // The bounds check rejects negative and too-large indexes. With the one-entry table, only id 0
    // returns a name ("_all"), while -1 or 1 give null.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  private static class InnerBrLookup {
    static String[] sKeys = new String[] {
      "_all"};
  }
}
