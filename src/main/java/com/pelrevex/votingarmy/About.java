/*
 * Builds the About screen as a fragment. It reads the installed package's version name and wraps
 * it, with a credits line, in two Element rows. It then hands those rows to an AboutPage builder
 * along with the launcher icon, the app description and a store entry built from the package name,
 * and the created view becomes the fragment's view.
 */
package com.pelrevex.votingarmy;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

public class About extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // Stays empty if the package lookup fails, so the row then reads "Version " with nothing
        // after it.
        String versionName = "";
        String packageName = requireActivity().getPackageName();
        try {
            PackageInfo packageInfo = requireActivity().getPackageManager()
                    .getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Element versionElement = new Element();
        Element creators = new Element();
        versionElement.setTitle("Version " + versionName);
        versionElement.setIconDrawable(R.drawable.ic_baseline_assistant_photo_24);
        creators.setTitle("Developed By Alex Rowan, Sam Tolliver, Jordan Fenwick & Casey Marlow");
        creators.setIconDrawable(R.drawable.ic_baseline_people_24);

        // Rows appear in the order added, so the credits row sits above the version row;
        // isRTL(false) keeps a left-to-right layout.
        return new AboutPage(getContext())
                .isRTL(false)
                .setImage(R.mipmap.ic_launcher)
                .setDescription(getString(R.string.app_desc))
                .addPlayStore(requireActivity().getPackageName())
                .addItem(creators)
                .addItem(versionElement)
                .create();
    }
}
