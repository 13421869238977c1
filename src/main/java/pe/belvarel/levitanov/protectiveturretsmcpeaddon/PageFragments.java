/*
 * Holds the page fragments that the main activity swaps into its content frame. Home, Intro and
 * Screenshots only inflate a layout each. Instructions and Description fill a shared list layout
 * from a string array. Instructions first puts the pack folder path into each item in place of a
 * token.
 */
package pe.belvarel.levitanov.protectiveturretsmcpeaddon;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;

/**
 * Serves only as a holder for static nested fragment classes and the static listView shared by the
 * two list pages.
 */
public class PageFragments {
    /**
     * Shared by Instructions and Description. It holds whichever list was created last.
     */
    static ListView listView;
    /**
     * The first page, which the activity shows in onCreate.
     */
    public static class Home extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            // The layout is inflated without attaching it to container; the fragment manager
            // attaches the returned view.
            return inflater.inflate(R.layout.mlevita_in, container, false);
        }
    }//Home

      public static class Intro extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.mlevitg_i, container, false);
        }
    }//Intro

    public static class Screenshots extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.mlevitg_s, container, false);
        }
    }//Screen

    public static class Instructions extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            // Uses the same list layout and row layout as Description; only the strings differ.
            View fragment = inflater.inflate(R.layout.mlevitd_l, container, false);
            final String appName = getActivity().getApplicationInfo().loadLabel(
                    getActivity().getPackageManager()).toString();
            // Same relative path that the activity shows after an install. For example, label "X"
            // gives /Download/Minecraft packs/X.
            final File folder = new File("/" + Environment.DIRECTORY_DOWNLOADS +
                    "/Minecraft packs/" + appName);
            String[] values = getResources().getStringArray(R.array.mlevitins);
            for (int i = 0; i < values.length; ++i) {
                // Every {mlevitap_n} in an item becomes the folder path. Items without the token
                // stay as they are. The change goes into the local values array used for the
                // adapter.
                values[i] = values[i].replace("{mlevitap_n}", folder.toString());
            }
            listView = fragment.findViewById(R.id.listview_any_app_faq);
            // Each string fills the Itemname view of one row.
            listView.setAdapter(new ArrayAdapter<String> (getActivity(), R.layout.mlevita_it,
                    R.id.Itemname, values));
            listView.setFocusable(false);
            return fragment;
        }
    }//Instructions

    public static class Description extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            View fragment = inflater.inflate(R.layout.mlevitd_l, container, false);
            final String[] faq_s = getResources().getStringArray(R.array.mlevitf);
            // Overwrites the shared static listView, so an Instructions list set earlier is no
            // longer referenced here.
            listView = fragment.findViewById(R.id.listview_any_app_faq);
            listView.setAdapter(new ArrayAdapter<String> (getActivity(), R.layout.mlevita_it,
                    R.id.Itemname, faq_s));
            listView.setFocusable(false);
            return fragment;
        }
    }//Description
}
