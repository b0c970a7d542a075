package ixbezo.bananaone.view;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sing.karaoke.free.time.R;

import ixbezo.bananaone.view.databinding.AllInOneDialogBinding;
import ixbezo.bananaone.view.databinding.FragmentMoreBinding;
import ixbezo.bananaone.view.databinding.GamePlayBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolves the ads library's layouts to their generated binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_ACTIVITYGAMEPLAY = 1;

    private static final int LAYOUT_ALLINONEDIALOG = 2;

    private static final int LAYOUT_FRAGMENTMORE = 3;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_game_play, LAYOUT_ACTIVITYGAMEPLAY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.all_in_one_dialog, LAYOUT_ALLINONEDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_more, LAYOUT_FRAGMENTMORE);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYGAMEPLAY: {
                    if ("layout/activity_game_play_0".equals(tag)) {
                        return new GamePlayBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_game_play is invalid. Received: " + tag);
                }
                case  LAYOUT_ALLINONEDIALOG: {
                    if ("layout/all_in_one_dialog_0".equals(tag)) {
                        return new AllInOneDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for all_in_one_dialog is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMORE: {
                    if ("layout/fragment_more_0".equals(tag)) {
                        return new FragmentMoreBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_more is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

        static {
            sKeys.put("layout/activity_game_play_0", R.layout.activity_game_play);
            sKeys.put("layout/all_in_one_dialog_0", R.layout.all_in_one_dialog);
            sKeys.put("layout/fragment_more_0", R.layout.fragment_more);
        }
    }
}
