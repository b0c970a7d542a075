/*
 * Resolves Android data-binding requests for this module's layouts, turning a layout resource id
 * plus a tagged root view into a concrete ViewDataBinding, and turning a root tag string back into
 * a layout id. A request is routed in two steps: INTERNAL_LAYOUT_ID_LOOKUP first maps the resource
 * id to a small local index, then a switch on that index checks the view's tag and builds the
 * matching binding class. InnerLayoutIdLookup holds the reverse direction, from tag strings to
 * resource ids, and InnerBrLookup maps binding-variable ids to their names. All tables are static,
 * are filled once in static initializers and are only read afterwards. collectDependencies lists
 * the other mappers that the data-binding library consults alongside this one.
 */
package com.altevo.freeofflinemusic;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.altevo.freeofflinemusic.databinding.ActivityEditorBinding;
import com.altevo.freeofflinemusic.databinding.ActivityHomeBinding;
import com.altevo.freeofflinemusic.databinding.AdmobNativeSmallBinding;
import com.altevo.freeofflinemusic.databinding.AppBarListImplBinding;
import com.altevo.freeofflinemusic.databinding.AppBarRecyclerBinding;
import com.altevo.freeofflinemusic.databinding.CardItemBinding;
import com.altevo.freeofflinemusic.databinding.CategoryItemBinding;
import com.altevo.freeofflinemusic.databinding.ContentPlayingItemBinding;
import com.altevo.freeofflinemusic.databinding.ErrorMessageBinding;
import com.altevo.freeofflinemusic.databinding.ExpandableMusicPlayerDialogBinding;
import com.altevo.freeofflinemusic.databinding.FileInfoBinding;
import com.altevo.freeofflinemusic.databinding.FragmentPersonalBinding;
import com.altevo.freeofflinemusic.databinding.FragmentRecycleviewBinding;
import com.altevo.freeofflinemusic.databinding.GameFragmentBinding;
import com.altevo.freeofflinemusic.databinding.ImageTitleBinding;
import com.altevo.freeofflinemusic.databinding.LayoutVolumeBinding;
import com.altevo.freeofflinemusic.databinding.LayoutWebviewBinding;
import com.altevo.freeofflinemusic.databinding.LibrarySearchBinding;
import com.altevo.freeofflinemusic.databinding.ListScreenBinding;
import com.altevo.freeofflinemusic.databinding.ListScreenImplBinding;
import com.altevo.freeofflinemusic.databinding.LoadingStateImplBinding;
import com.altevo.freeofflinemusic.databinding.MediumNativeAdBinding;
import com.altevo.freeofflinemusic.databinding.MiniPlayerBinding;
import com.altevo.freeofflinemusic.databinding.NameDialogBinding;
import com.altevo.freeofflinemusic.databinding.NativeAdContainerBinding;
import com.altevo.freeofflinemusic.databinding.NativeAdMediumCustomBinding;
import com.altevo.freeofflinemusic.databinding.NativeAdMediumCustomContentImplBinding;
import com.altevo.freeofflinemusic.databinding.NativeAdsBinding;
import com.altevo.freeofflinemusic.databinding.NativeSmallAdBinding;
import com.altevo.freeofflinemusic.databinding.ProgressButtonImplBinding;
import com.altevo.freeofflinemusic.databinding.SetDefaultDialogImplBinding;
import com.altevo.freeofflinemusic.databinding.SwipeListBinding;
import com.altevo.freeofflinemusic.databinding.TimerDialogBinding;
import com.altevo.freeofflinemusic.databinding.TurntableBinding;
import com.altevo.freeofflinemusic.databinding.ViewStubHolderImplBinding;
import com.sing.karaoke.free.time.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A DataBinderMapper for this module's 35 bound layouts. Adding a layout takes four matching
 * edits: a new LAYOUT_ index constant, a put into INTERNAL_LAYOUT_ID_LOOKUP, a case in the
 * single-view getDataBinder, and a tag entry in InnerLayoutIdLookup. If any one is missing, that
 * layout either resolves to null or fails with a tag error.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local indexes start at 1, not 0, because SparseIntArray.get returns 0 for an absent key, and
     * getDataBinder reads any value of 0 or less as "not one of ours". Each index must be unique
     * and must match exactly one switch case.
     */
    private static final int LAYOUT_ACTIVITYEDITOR = 1;

    private static final int LAYOUT_ACTIVITYHOME = 2;

    private static final int LAYOUT_ACTIVITYQUEUE = 3;

    private static final int LAYOUT_ACTIVITYSPLASH = 4;

    private static final int LAYOUT_DIALOGAFTERSAVEACTION = 5;

    private static final int LAYOUT_DIALOGFILEDETAILS = 6;

    private static final int LAYOUT_DIALOGFILESAVE = 7;

    private static final int LAYOUT_DIALOGTIMER = 8;

    private static final int LAYOUT_FRAGMENTDETAIL = 9;

    private static final int LAYOUT_FRAGMENTGAME = 10;

    private static final int LAYOUT_FRAGMENTHOME = 11;

    private static final int LAYOUT_FRAGMENTLIBRARY = 12;

    private static final int LAYOUT_FRAGMENTLIVESONG = 13;

    private static final int LAYOUT_FRAGMENTMUSICPLAYER = 14;

    private static final int LAYOUT_FRAGMENTPERSONAL = 15;

    private static final int LAYOUT_FRAGMENTRECYCLEVIEW = 16;

    private static final int LAYOUT_FRAGMENTSEARCHLIVESONG = 17;

    private static final int LAYOUT_FRAGMENTVIEWSTUB = 18;

    private static final int LAYOUT_ITEMACTIONDIALOG = 19;

    private static final int LAYOUT_ITEMACTIONPERSONALDIALOG = 20;

    private static final int LAYOUT_ITEMCATEGORYHEADER = 21;

    private static final int LAYOUT_ITEMLIBRARYCATEGORY = 22;

    private static final int LAYOUT_LAYOUTDISK = 23;

    private static final int LAYOUT_LAYOUTLOSTCONNECTION = 24;

    private static final int LAYOUT_LAYOUTSLIDEPANELCONTENT = 25;

    private static final int LAYOUT_LAYOUTSMALLMUSICPLAYERPANEL = 26;

    private static final int LAYOUT_LAYOUTVOLUME = 27;

    private static final int LAYOUT_LAYOUTWEBVIEW = 28;

    private static final int LAYOUT_LOADINGDATALAYOUT = 29;

    private static final int LAYOUT_NATIVELAYOUTMEDIUMADMOBCUSTOM = 30;

    private static final int LAYOUT_NATIVELAYOUTMEDIUMCUSTOM = 31;

    private static final int LAYOUT_NATIVELAYOUTMEDIUMFBCUSTOM = 32;

    private static final int LAYOUT_NATIVELAYOUTSMALLADMOBCUSTOM = 33;

    private static final int LAYOUT_NATIVELAYOUTSMALLCUSTOM = 34;

    /**
     * The highest index is 35, which equals the number of constants and the initial capacity given
     * to INTERNAL_LAYOUT_ID_LOOKUP. A new layout would take 36 and should raise that capacity to
     * match.
     */
    private static final int LAYOUT_NATIVELAYOUTSMALLFBCUSTOM = 35;

    // Maps layout resource ids to the local indexes used by getDataBinder.
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(35);

    static {
        // Keys are resource ids from the imported R class, values are the local indexes above. The
        // ids come from the build's resource table, so they are not stored directly in the switch,
        // and this table converts them into stable small integers the switch can use as constant
        // cases.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_editor, LAYOUT_ACTIVITYEDITOR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_queue, LAYOUT_ACTIVITYQUEUE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_after_save_action, LAYOUT_DIALOGAFTERSAVEACTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_file_details, LAYOUT_DIALOGFILEDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_file_save, LAYOUT_DIALOGFILESAVE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_timer, LAYOUT_DIALOGTIMER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_detail, LAYOUT_FRAGMENTDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_game, LAYOUT_FRAGMENTGAME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_library, LAYOUT_FRAGMENTLIBRARY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live_song, LAYOUT_FRAGMENTLIVESONG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_music_player, LAYOUT_FRAGMENTMUSICPLAYER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_personal, LAYOUT_FRAGMENTPERSONAL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recycleview, LAYOUT_FRAGMENTRECYCLEVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_live_song, LAYOUT_FRAGMENTSEARCHLIVESONG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_view_stub, LAYOUT_FRAGMENTVIEWSTUB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_action_dialog, LAYOUT_ITEMACTIONDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_action_personal_dialog, LAYOUT_ITEMACTIONPERSONALDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_category_header, LAYOUT_ITEMCATEGORYHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_library_category, LAYOUT_ITEMLIBRARYCATEGORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_disk, LAYOUT_LAYOUTDISK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_lost_connection, LAYOUT_LAYOUTLOSTCONNECTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_slidepanel_content, LAYOUT_LAYOUTSLIDEPANELCONTENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_small_music_player_panel, LAYOUT_LAYOUTSMALLMUSICPLAYERPANEL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_volume, LAYOUT_LAYOUTVOLUME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_webview, LAYOUT_LAYOUTWEBVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loading_data_layout, LAYOUT_LOADINGDATALAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_layout_medium_admob_custom, LAYOUT_NATIVELAYOUTMEDIUMADMOBCUSTOM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_layout_medium_custom, LAYOUT_NATIVELAYOUTMEDIUMCUSTOM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_layout_medium_fb_custom, LAYOUT_NATIVELAYOUTMEDIUMFBCUSTOM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_layout_small_admob_custom, LAYOUT_NATIVELAYOUTSMALLADMOBCUSTOM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_layout_small_custom, LAYOUT_NATIVELAYOUTSMALLCUSTOM);
        // This is the last registration, so the table holds exactly 35 entries, one per LAYOUT_
        // constant. Any layout id passed to getDataBinder that is not listed here yields a local
        // index of 0 and is handled as unknown.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.native_layout_small_fb_custom, LAYOUT_NATIVELAYOUTSMALLFBCUSTOM);
    }

    /**
     * Returns the other mappers whose layouts and variables belong to libraries this module uses.
     * A new list is built on every call, holding two fresh mapper instances in a fixed order.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        // The library's base-adapters mapper, from androidx.databinding.library.baseAdapters.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        // A second mapper from the ixbezo.bananaone.view package. It covers layouts whose ids are
        // absent from this class's tables.
        result.add(new ixbezo.bananaone.view.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for a single-root layout. For example, layoutId R.layout.dialog_timer
     * looks up local index 8; a view tagged "layout/dialog_timer_0" then yields a new
     * TimerDialogBinding. The same view tagged anything else throws IllegalArgumentException, and
     * an untagged view throws RuntimeException. A layout id outside the table returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An unknown layoutId gives 0 here rather than an exception, because SparseIntArray.get
        // falls back to 0 for missing keys.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is only read once the layout is known to belong to this mapper. An unknown
            // layout with an untagged view therefore returns null instead of throwing.
            final Object tag = view.getTag();
            if(tag == null) {
                // Every known layout requires its root view to carry a tag. A null tag is rejected
                // here before any case is tried.
                throw new RuntimeException("view must have a tag");
            }
            // Each case compares the tag against one exact string of the form "layout/<name>_0",
            // using equals on the literal so that a non-String tag simply fails the match. Only
            // the _0 form is accepted; any other suffix falls through to that case's
            // IllegalArgumentException, which includes the received tag in its message.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYEDITOR: {
                    if ("layout/activity_editor_0".equals(tag)) {
                        return new ActivityEditorBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_editor is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYHOME: {
                    if ("layout/activity_home_0".equals(tag)) {
                        return new ActivityHomeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
                }
                // The class built for a layout need not share its name. Here activity_queue
                // produces ListScreenImplBinding, so search this switch rather than guessing a
                // binding class from a layout file name.
                case  LAYOUT_ACTIVITYQUEUE: {
                    if ("layout/activity_queue_0".equals(tag)) {
                        return new ListScreenImplBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_queue is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSPLASH: {
                    if ("layout/activity_splash_0".equals(tag)) {
                        // activity_splash is backed by ProgressButtonImplBinding, and
                        // fragment_home below by SwipeListBinding. Renaming one of these binding
                        // classes means editing the matching case here as well.
                        return new ProgressButtonImplBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGAFTERSAVEACTION: {
                    if ("layout/dialog_after_save_action_0".equals(tag)) {
                        return new SetDefaultDialogImplBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_after_save_action is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGFILEDETAILS: {
                    if ("layout/dialog_file_details_0".equals(tag)) {
                        return new FileInfoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_file_details is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGFILESAVE: {
                    if ("layout/dialog_file_save_0".equals(tag)) {
                        return new NameDialogBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_file_save is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGTIMER: {
                    if ("layout/dialog_timer_0".equals(tag)) {
                        return new TimerDialogBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_timer is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTDETAIL: {
                    if ("layout/fragment_detail_0".equals(tag)) {
                        return new AppBarRecyclerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTGAME: {
                    if ("layout/fragment_game_0".equals(tag)) {
                        return new GameFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_game is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTHOME: {
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new SwipeListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLIBRARY: {
                    if ("layout/fragment_library_0".equals(tag)) {
                        return new LibrarySearchBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_library is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTLIVESONG: {
                    if ("layout/fragment_live_song_0".equals(tag)) {
                        // fragment_live_song builds ListScreenBinding, while activity_queue above
                        // builds ListScreenImplBinding; the two are separate classes returned for
                        // separate layouts.
                        return new ListScreenBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_live_song is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMUSICPLAYER: {
                    if ("layout/fragment_music_player_0".equals(tag)) {
                        return new ExpandableMusicPlayerDialogBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_music_player is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPERSONAL: {
                    if ("layout/fragment_personal_0".equals(tag)) {
                        return new FragmentPersonalBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_personal is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTRECYCLEVIEW: {
                    if ("layout/fragment_recycleview_0".equals(tag)) {
                        return new FragmentRecycleviewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_recycleview is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSEARCHLIVESONG: {
                    if ("layout/fragment_search_live_song_0".equals(tag)) {
                        return new AppBarListImplBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_search_live_song is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTVIEWSTUB: {
                    if ("layout/fragment_view_stub_0".equals(tag)) {
                        return new ViewStubHolderImplBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_view_stub is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMACTIONDIALOG: {
                    if ("layout/item_action_dialog_0".equals(tag)) {
                        return new ImageTitleBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_action_dialog is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMACTIONPERSONALDIALOG: {
                    if ("layout/item_action_personal_dialog_0".equals(tag)) {
                        return new CardItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_action_personal_dialog is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCATEGORYHEADER: {
                    if ("layout/item_category_header_0".equals(tag)) {
                        // item_category_header resolves to NativeAdsBinding, so a view inflated
                        // from that layout receives that binding type.
                        return new NativeAdsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_category_header is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMLIBRARYCATEGORY: {
                    if ("layout/item_library_category_0".equals(tag)) {
                        return new CategoryItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_library_category is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTDISK: {
                    if ("layout/layout_disk_0".equals(tag)) {
                        // layout_disk maps to TurntableBinding and layout_lost_connection below to
                        // ErrorMessageBinding, continuing the pattern of binding names that differ
                        // from their layout names.
                        return new TurntableBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_disk is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTLOSTCONNECTION: {
                    if ("layout/layout_lost_connection_0".equals(tag)) {
                        return new ErrorMessageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_lost_connection is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTSLIDEPANELCONTENT: {
                    if ("layout/layout_slidepanel_content_0".equals(tag)) {
                        return new ContentPlayingItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_slidepanel_content is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTSMALLMUSICPLAYERPANEL: {
                    if ("layout/layout_small_music_player_panel_0".equals(tag)) {
                        return new MiniPlayerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_small_music_player_panel is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTVOLUME: {
                    if ("layout/layout_volume_0".equals(tag)) {
                        return new LayoutVolumeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_volume is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTWEBVIEW: {
                    if ("layout/layout_webview_0".equals(tag)) {
                        return new LayoutWebviewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_webview is invalid. Received: " + tag);
                }
                case  LAYOUT_LOADINGDATALAYOUT: {
                    if ("layout/loading_data_layout_0".equals(tag)) {
                        // loading_data_layout produces LoadingStateImplBinding; the remaining
                        // cases below cover the native ad layouts.
                        return new LoadingStateImplBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for loading_data_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_NATIVELAYOUTMEDIUMADMOBCUSTOM: {
                    if ("layout/native_layout_medium_admob_custom_0".equals(tag)) {
                        return new NativeAdMediumCustomBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for native_layout_medium_admob_custom is invalid. Received: " + tag);
                }
                case  LAYOUT_NATIVELAYOUTMEDIUMCUSTOM: {
                    if ("layout/native_layout_medium_custom_0".equals(tag)) {
                        return new NativeAdMediumCustomContentImplBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for native_layout_medium_custom is invalid. Received: " + tag);
                }
                case  LAYOUT_NATIVELAYOUTMEDIUMFBCUSTOM: {
                    if ("layout/native_layout_medium_fb_custom_0".equals(tag)) {
                        return new MediumNativeAdBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for native_layout_medium_fb_custom is invalid. Received: " + tag);
                }
                case  LAYOUT_NATIVELAYOUTSMALLADMOBCUSTOM: {
                    if ("layout/native_layout_small_admob_custom_0".equals(tag)) {
                        return new AdmobNativeSmallBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for native_layout_small_admob_custom is invalid. Received: " + tag);
                }
                case  LAYOUT_NATIVELAYOUTSMALLCUSTOM: {
                    if ("layout/native_layout_small_custom_0".equals(tag)) {
                        return new NativeSmallAdBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for native_layout_small_custom is invalid. Received: " + tag);
                }
                case  LAYOUT_NATIVELAYOUTSMALLFBCUSTOM: {
                    if ("layout/native_layout_small_fb_custom_0".equals(tag)) {
                        // This is the last case, matching index 35. The switch has no default, so
                        // an index missing from the cases would skip every branch and reach the
                        // null return below.
                        return new NativeAdContainerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for native_layout_small_fb_custom is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP. Null tells the
        // caller that this mapper has no binding for the id.
        return null;
    }

    /**
     * Variant for layouts whose root is several views. Null or empty input returns null before any
     * lookup takes place.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        // The same id-to-index lookup as the single-view overload, with 0 again meaning an unknown
        // layout.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is examined. The other array elements are never read.
            final Object tag = views[0].getTag();
            if(tag == null) {
                // For a known layout, an untagged first view is the only input this overload
                // rejects.
                throw new RuntimeException("view must have a tag");
            }
        }
        // Every call that does not throw ends here, so this overload returns null for known and
        // unknown layouts alike and never builds a binding.
        return null;
    }

    /**
     * Reverse lookup from a root tag string to a layout resource id. For example,
     * "layout/fragment_game_0" gives R.layout.fragment_game; passing that id to getDataBinder
     * gives index 10 and a GameFragmentBinding. A null tag returns 0 without touching the map.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The map holds boxed Integers, so an unknown tag comes back as null rather than 0.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // Null is turned into 0 before unboxing, which keeps the unboxing step from throwing
        // NullPointerException and gives callers 0 as the value meaning "not found".
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Returns the variable name registered for a binding-variable id. SparseArray.get yields null
     * for ids with no entry, so 1 or 5 returns null, as does any id above 6.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Holds the id-to-name table in a nested class, so the table is built only when the class is
     * first used, on the first convertBrIdToString call, and not when the outer mapper loads.
     */
    private static class InnerBrLookup {
        /**
         * The capacity of 5 matches the five entries put below. The ids are sparse (0, 2, 3, 4,
         * 6), which is why a SparseArray is used rather than an array indexed by id.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(5);

        static {
            // Id 0 is registered under the name "_all"; the other four entries name this module's
            // bindable variables.
            sKeys.put(0, "_all");
            sKeys.put(2, "isBuffering");
            sKeys.put(3, "isEmpty");
            sKeys.put(4, "isLoading");
            sKeys.put(6, "searchVisible");
        }
    }

    /**
     * Tag-to-layout-id table for getLayoutId. Like InnerBrLookup, it is filled on first use of the
     * nested class, not when the outer class loads.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Initial capacity 35 for 35 entries. HashMap rounds the capacity up to a power of two, so
         * all entries fit without a resize.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(35);

        static {
            // Each key must be character-for-character identical to the tag string tested in the
            // matching getDataBinder case. If the two disagree, getLayoutId and getDataBinder no
            // longer round-trip for that layout.
            sKeys.put("layout/activity_editor_0", R.layout.activity_editor);
            sKeys.put("layout/activity_home_0", R.layout.activity_home);
            sKeys.put("layout/activity_queue_0", R.layout.activity_queue);
            sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
            sKeys.put("layout/dialog_after_save_action_0", R.layout.dialog_after_save_action);
            sKeys.put("layout/dialog_file_details_0", R.layout.dialog_file_details);
            sKeys.put("layout/dialog_file_save_0", R.layout.dialog_file_save);
            sKeys.put("layout/dialog_timer_0", R.layout.dialog_timer);
            sKeys.put("layout/fragment_detail_0", R.layout.fragment_detail);
            sKeys.put("layout/fragment_game_0", R.layout.fragment_game);
            sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
            sKeys.put("layout/fragment_library_0", R.layout.fragment_library);
            sKeys.put("layout/fragment_live_song_0", R.layout.fragment_live_song);
            sKeys.put("layout/fragment_music_player_0", R.layout.fragment_music_player);
            sKeys.put("layout/fragment_personal_0", R.layout.fragment_personal);
            sKeys.put("layout/fragment_recycleview_0", R.layout.fragment_recycleview);
            sKeys.put("layout/fragment_search_live_song_0", R.layout.fragment_search_live_song);
            sKeys.put("layout/fragment_view_stub_0", R.layout.fragment_view_stub);
            sKeys.put("layout/item_action_dialog_0", R.layout.item_action_dialog);
            sKeys.put("layout/item_action_personal_dialog_0", R.layout.item_action_personal_dialog);
            sKeys.put("layout/item_category_header_0", R.layout.item_category_header);
            sKeys.put("layout/item_library_category_0", R.layout.item_library_category);
            sKeys.put("layout/layout_disk_0", R.layout.layout_disk);
            sKeys.put("layout/layout_lost_connection_0", R.layout.layout_lost_connection);
            sKeys.put("layout/layout_slidepanel_content_0", R.layout.layout_slidepanel_content);
            sKeys.put("layout/layout_small_music_player_panel_0", R.layout.layout_small_music_player_panel);
            sKeys.put("layout/layout_volume_0", R.layout.layout_volume);
            sKeys.put("layout/layout_webview_0", R.layout.layout_webview);
            sKeys.put("layout/loading_data_layout_0", R.layout.loading_data_layout);
            sKeys.put("layout/native_layout_medium_admob_custom_0", R.layout.native_layout_medium_admob_custom);
            sKeys.put("layout/native_layout_medium_custom_0", R.layout.native_layout_medium_custom);
            sKeys.put("layout/native_layout_medium_fb_custom_0", R.layout.native_layout_medium_fb_custom);
            sKeys.put("layout/native_layout_small_admob_custom_0", R.layout.native_layout_small_admob_custom);
            sKeys.put("layout/native_layout_small_custom_0", R.layout.native_layout_small_custom);
            // Last of the 35 entries, one for each layout in INTERNAL_LAYOUT_ID_LOOKUP. A tag
            // without an entry makes getLayoutId return 0.
            sKeys.put("layout/native_layout_small_fb_custom_0", R.layout.native_layout_small_fb_custom);
        }
    }
}
