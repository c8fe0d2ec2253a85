/*
 * Shows the about screen with five image buttons, each wired in onCreateView to a handler that
 * opens one fixed link from AppConstants. Every handler follows the same steps. It records an App
 * Center Analytics event whose name identifies the button and whose "link" property holds the
 * address. It then starts an ACTION_VIEW intent for that address so the system picks an app to
 * open it. No state is kept between clicks.
 */
package app.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.microsoft.appcenter.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

import ru.gardaro.aries.R;

public class AboutFragment extends Fragment {


    /**
     * Adds nothing to the base behaviour.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void openFreeGroupVk(View view)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("link", AppConstants.freeGroupVkUrl);
        // Tracking comes before the intent, so the event is sent even when opening the link then
        // fails.
        Analytics.trackEvent("about.groupvk.clicked", params);
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.freeGroupVkUrl));
        startActivity(i);
    }
    /**
     * Same pattern as the other handlers, differing only in event name and link constant.
     */
    private void openVk(View view)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("link", AppConstants.vkUrl);
        Analytics.trackEvent("about.vk.clicked", params);
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.vkUrl));
        startActivity(i);
    }
    private void openDonate(View view)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("link", AppConstants.donateUrl);
        Analytics.trackEvent("about.donate.clicked", params);
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.donateUrl));
        startActivity(i);
    }
    private void openWebsite(View view)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("link", AppConstants.websiteUrl);
        Analytics.trackEvent("about.website.clicked", params);
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.websiteUrl));
        startActivity(i);
    }
    private void openForum(View view)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("link", AppConstants.forumUrl);
        Analytics.trackEvent("about.forum.clicked", params);
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.forumUrl));
        startActivity(i);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // findViewById returns null if the layout lacks the id, so each id here must exist in
        // fragment_about.
        ImageButton groupvk = view.findViewById(R.id.groupvkBt);
        groupvk.setOnClickListener((view1)->{openVk(view1);});
        ImageButton donate = view.findViewById(R.id.donateBt);
        donate.setOnClickListener((view1)->{openDonate(view1);});
        ImageButton website = view.findViewById(R.id.siteBt);
        website.setOnClickListener((view1)->{openWebsite(view1);});
        ImageButton forum = view.findViewById(R.id.forumBt);
        forum.setOnClickListener((view1)->{openForum(view1);});
        ImageButton freeGroupVk = view.findViewById(R.id.freegroupvkBt);
        freeGroupVk.setOnClickListener((view1)->{openFreeGroupVk(view1);});
        return view;
    }
}
