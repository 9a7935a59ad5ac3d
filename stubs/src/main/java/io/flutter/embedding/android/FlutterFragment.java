// Stand-in for Flutter's FlutterFragment, written for this app: attaches to the cached engine named in its
// arguments, shows a placeholder panel in place of the Flutter page, and
// destroys the engine with itself when asked to.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

/**
 * Builds the fragment subclass by reflection, with the engine id, destroy flag and render mode as
 * its arguments. onAttach picks up the engine, onCreateView shows a placeholder, and onDetach
 * destroys the engine only when the destroy flag was set.
 */
public class FlutterFragment extends Fragment {
    public static class CachedEngineFragmentBuilder {
        private final Class<? extends FlutterFragment> fragmentClass;
        private final String engineId;
        private RenderMode renderMode = RenderMode.surface;
        private boolean destroyEngineWithFragment;

        public CachedEngineFragmentBuilder(Class<? extends FlutterFragment> subclass, String engineId) {
            this.fragmentClass = subclass;
            this.engineId = engineId;
        }

        public CachedEngineFragmentBuilder renderMode(RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        public CachedEngineFragmentBuilder destroyEngineWithFragment(boolean destroyEngineWithFragment) {
            this.destroyEngineWithFragment = destroyEngineWithFragment;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T extends FlutterFragment> T build() {
            try {
                T fragment = (T) fragmentClass.getDeclaredConstructor().newInstance();
                Bundle args = new Bundle();
                args.putString(FlutterActivityLaunchConfigs.EXTRA_CACHED_ENGINE_ID, engineId);
                args.putBoolean(FlutterActivityLaunchConfigs.ARG_DESTROY_ENGINE_WITH_FRAGMENT, destroyEngineWithFragment);
                args.putString(FlutterActivityLaunchConfigs.ARG_RENDER_MODE, renderMode.name());
                fragment.setArguments(args);
                return fragment;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not instantiate FlutterFragment subclass (" + fragmentClass.getName() + ")", e);
            }
        }
    }

    private FlutterEngine flutterEngine;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        String id = args == null ? null : args.getString(FlutterActivityLaunchConfigs.EXTRA_CACHED_ENGINE_ID);
        flutterEngine = id == null ? null : FlutterEngineCache.getInstance().get(id);
        // An id that is missing from the cache gives a new engine here, where Flutter throws an
        // IllegalStateException.
        if (flutterEngine == null) flutterEngine = new FlutterEngine(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return FlutterPlaceholder.create(inflater.getContext(), false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Bundle args = getArguments();
        if (flutterEngine != null && args != null && args.getBoolean(FlutterActivityLaunchConfigs.ARG_DESTROY_ENGINE_WITH_FRAGMENT)) {
            flutterEngine.destroy();
        }
    }
}
