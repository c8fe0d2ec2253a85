/*
 * Lets the user pick a game version. The lite button sets MainActivity.statusCode to 1 and swaps
 * LoadFragment into fragment_place, while the full button only shows a warning toast.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import es.dmoral.toasty.Toasty;

import ru.gardaro.aries.MainActivity;
import ru.gardaro.aries.R;

public class SelectFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void openLiteVersion(View view)
    {
        // Set before the transaction so the new LoadFragment's onCreateView reads and saves 1.
        MainActivity.statusCode = 1;
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // No back-stack entry is added, so Back does not return to this screen.
        ft.replace(R.id.fragment_place, new LoadFragment());
        ft.commit();
    }
    private void showFullUnavailable(View view)
    {
        // Only a warning appears; no navigation or state change happens.
        Toasty.warning(getContext(),
                "Full версия временно недоступна",
                Toast.LENGTH_LONG).show();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select, container, false);
        ImageButton liteVersion = view.findViewById(R.id.liteButton);
        ImageButton fullVersion = view.findViewById(R.id.FullButton);
        liteVersion.setOnClickListener((view1)->{openLiteVersion(view1);});
        fullVersion.setOnClickListener((view1)->{showFullUnavailable(view1);});
        return view;
    }
}
