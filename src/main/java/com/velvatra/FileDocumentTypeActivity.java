/*
 * Hosts a FileDocumentTypeFragment for the single category named by the key_document_type extra
 * and titles the screen after that category. The type selects one of five title strings and is
 * passed on to the fragment in its arguments. The fragment is looked up by tag first, so a
 * recreated activity reuses the instance the fragment manager restored. While items are selected,
 * the title shows how many there are, and both the back key and title bar clicks are offered to
 * the fragment before the activity acts.
 */
package com.velvatra;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import base.util.ui.titlebar.BaseTitlebarFragmentActivity;

import com.velvatra.category.AudioCategory;

import com.jaldatra.toolkits.feature_clean.R;

import de.greenrobot.event.EventBus;

public class FileDocumentTypeActivity extends BaseTitlebarFragmentActivity {

    private FileDocumentTypeFragment documentFragment;

    private String documentTitle;

    public boolean isTitlebarActionEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the fragment reports it did not consume the back press.
        if (!documentFragment.handleBackPress()) super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Defaults to -1 when the extra is absent.
        int documentType = getIntent().getIntExtra("key_document_type", -1);

        int docId = 0;
        if (documentType == 0) {
            docId = R.string.file_document_type_1;
        } else if (documentType == 1) {
            docId = R.string.file_document_type_2;
        } else if (documentType == 2) {
            docId = R.string.file_document_type_3;
        } else if (documentType == 3) {
            docId = R.string.file_document_type_4;
        } else if (documentType == 4) {
            docId = R.string.file_document_type_5;
        }
        documentTitle = getString(docId);
        setTitle(documentTitle);
        setContentView(R.layout.file_proxy_layout);
        // After recreation the fragment manager has already restored the tagged fragment, so a new
        // one is created and added only when the lookup finds none.
        documentFragment = (FileDocumentTypeFragment) getSupportFragmentManager().findFragmentByTag("DocumentFragment");

        if (documentFragment == null) {
            documentFragment = new FileDocumentTypeFragment();
            Bundle args = new Bundle();
            args.putInt("key_document_type", documentType);
            documentFragment.setArguments(args);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.id_fragment, documentFragment, "DocumentFragment");
            ft.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event's value is taken as the selected count: 3 shows selected_title formatted with "3",
     * and 0 or less restores the category title.
     */
    public void onEventMainThread(AudioCategory event) {
        try {
            int count = event.getValue();
            if (count > 0) {
                setTitleText(String.format(getString(R.string.selected_title), count + ""));
            } else {
                setTitleText(documentTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isClickAllowed(View v) {
        // At SDK level 4 or below the click is always allowed; otherwise it is allowed only when
        // the fragment did not consume it as a back action.
        if (Build.VERSION.SDK_INT <= 4) return true;
        return !documentFragment.handleBackPress();
    }


}
