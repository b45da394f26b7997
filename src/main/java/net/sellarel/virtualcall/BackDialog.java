/*
 * Dialog fragment with cancel and back buttons and a native ad slot. Views are bound and click
 * listeners are attached in onViewCreated. The ad is requested in onActivityCreated, once the host
 * activity exists, because AdHelper is given the activity as its context. Either button first
 * dismisses the dialog and then notifies the listener, if one was set.
 */
package net.sellarel.virtualcall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fakecall.maker.R;

public class BackDialog extends BaseDialogFragment {

    private TextView cancelText;
    private TextView backText;
    private RelativeLayout nativeAdContainer;
    private OnDialogButtonListener listener;

    /**
     * The Bundle is stored as the fragment's arguments, so the framework restores it when it
     * recreates the fragment.
     */
    public static BackDialog newInstance(Bundle args) {
        BackDialog fragment = new BackDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_back, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setClickListeners();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupAds();
    }

    private void bindViews(View rootView) {
        cancelText = rootView.findViewById(R.id.txt_cancel );
        backText = rootView.findViewById(R.id.txt_back );
        nativeAdContainer = rootView.findViewById(R.id.rel_native );
    }

    private void setClickListeners() {
        cancelText.setOnClickListener(this::onCancelClicked);
        backText.setOnClickListener(this::onBackClicked);
    }

    /**
     * getActivity() is set here because this runs only from onActivityCreated; before the fragment
     * is attached it would return null.
     */
    private void setupAds() {
        AdHelper.showNativeAd(getActivity(), nativeAdContainer);
    }

    private void onCancelClicked(View widget) {
        // dismissAllowingStateLoss does not throw if the activity has already saved its state,
        // where plain dismiss would; the listener still runs after dismissal.
        this.dismissAllowingStateLoss();
        if (listener != null) {
            listener.onCancel(widget);
        }
    }

    private void onBackClicked(View widget) {
        this.dismissAllowingStateLoss();
        if (listener != null) {
            listener.onBack(widget);
        }
    }

    /**
     * Returns this so the call can be chained onto newInstance(...). The listener is a plain
     * field, so it is not restored if the fragment is recreated.
     */
    public BackDialog setListener(OnDialogButtonListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnDialogButtonListener {
        void onCancel(View view);

        void onBack(View view);
    }
}
