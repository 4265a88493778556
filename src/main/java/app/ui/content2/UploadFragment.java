/*
 * Collects a new upload: a description, an optional value string, one or more categories and a
 * photo selection, then hands them to the presenter's submitMap. onViewCreated finds the views,
 * fills the notices with limits from config and attaches the listeners. reload sets the length cap
 * that the description watcher enforces. The presenter holds the selected photos, and
 * onPhotosChanged refreshes the grid adapter built over that selection. A back press with any
 * entered data asks for confirmation before leaving.
 */
package app.ui.content2;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hbg.jc.R;
import com.hbg.roblox.bean.community.PhotoBean;
import com.hbg.roblox.widget.custom.NoScrollGridView;
import com.hbg.roblox.widget.tags.CategoryCheckGridView;

import java.util.ArrayList;
import java.util.List;

import app.photo.choice.PhotoGridAdapter;
import app.ui.dialog.AlertDialogBuilder;
import app.listener.ClickListener;
import app.manager.DialogManager;
import app.manager.config.ConfigManager;
import app.model.persona.PersonaCategory;
import app.navigation.ActivityNavigator;
import app.map.MapUploadPage;
import app.fragment.base.BaseFragment;
import app.photo.fragment.ChoicePhotoFragment;
import app.photo.fragment.PictureFragment;
import app.util.ToastUtil;
import app.main.core.view.map.MapUploadView;

public class UploadFragment extends BaseFragment<MapUploadPage>
        implements MapUploadView {
    public CategoryCheckGridView categoryGrid;
    public NoScrollGridView photoGrid;

    public EditText contentInput;
    public EditText valueInput;
    public PhotoGridAdapter photoAdapter;
    /**
     * The description length limit, assigned from personaDescriptionLimit in reload.
     */
    public int maxDescriptionLength;
    public TextView submitView;
    /**
     * Both text watchers set this to true on any text change, and it stays true once set.
     */
    public boolean edited = false;

    @Override
    public void onViewCreated(LayoutInflater inflater, View v) {
        super.onViewCreated(inflater, v);
        contentInput = v.findViewById(R.id.fragment_upload_content_desc);
        valueInput = v.findViewById(R.id.fragment_upload_content_value);
        categoryGrid = v.findViewById(R.id.fragment_upload_content_categorys);

        TextView categoryNotice = v.findViewById(R.id.fragment_upload_content_categorys_notice);
        categoryNotice.setText(getString(R.string.text_upload_content_category_tip, ConfigManager.getInstance().getConfig().categoryTotalLimit));

        TextView photoNotice = v.findViewById(R.id.fragment_upload_pic_layout_notice);
        // picLimitSize is shown in readable units through formatFileSize, next to maxPictureCount.
        photoNotice.setText(getString(R.string.text_upload_content_pick_pic_notice, formatFileSize(ConfigManager.getInstance().getConfig().picLimitSize), ConfigManager.getInstance().getConfig().maxPictureCount));

        // The grid is filled with the categories from ConfigManager before the limit listener is
        // attached.
        categoryGrid.setEntityBeans(ConfigManager.getInstance().getCategories());
        categoryGrid.setOnCheckListener(new CategoryCheckGridView.OnCheckListener() {
            @Override
            public boolean isOverLimit(int index) {
                // With a categoryTotalLimit of 3, indices 0 to 2 pass and index 3 or higher is
                // refused with a toast. Returning true reports the check as over the limit.
                if (index >= ConfigManager.getInstance().getConfig().categoryTotalLimit) {
                    ToastUtil.getInstance().show(getString(R.string.toast_upload_content_category_limit, ConfigManager.getInstance().getConfig().categoryTotalLimit));
                    return true;
                }
                return false;
            }
        });
        v.findViewById(R.id.fragment_upload_content_value_view_sample).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sample viewer opens only when config holds example code; otherwise the tap
                // does nothing.
                if (ConfigManager.getInstance().getConfig().staticPersonaExampleCode != null) {
                    PictureFragment.startViewer(activity, ConfigManager.getInstance().getConfig().staticPersonaExampleCode, 0);
                }
            }
        });
        v.findViewById(R.id.fragment_upload_pick_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current selection is passed to the picker together with maxPictureCount as
                // its cap.
                ArrayList<PhotoBean> originSelected = presenter.getSelectedPhotos();
                ChoicePhotoFragment.startPhotoChoice(activity, true, 0, ConfigManager.getInstance().getConfig().maxPictureCount, originSelected);
            }
        });
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edited = true;
            }

            // Cuts the description back to the configured maximum length
            @Override
            public void afterTextChanged(Editable s) {
                // s.delete triggers this watcher again. The second pass sees len equal to
                // maxDescriptionLength and stops, so there is no loop. With a limit of 200, a
                // 250-character paste keeps its first 200 characters.
                String editable = s.toString();
                int len = editable.length();
                if (len > maxDescriptionLength) {
                    s.delete(maxDescriptionLength, len);
                }
            }
        });
        valueInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edited = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        valueInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This check runs when the field loses focus and only warns. The same check in
                // submit is the one that blocks sending, and an empty value passes both.
                if (!hasFocus) {
                    String value = valueInput.getText().toString().trim();
                    if (value.length() > 0 && !ConfigManager.getInstance().isValidValue(value)) {
                        ToastUtil.getInstance().show(R.string.text_upload_content_value_hint);
                    }
                }
            }
        });
        submitView = v.findViewById(R.id.fragment_upload_content_submit);
        submitView.setOnClickListener(new ClickListener() {
            @Override
            public void onEvent(View v) {
                submit();
            }
        });
        photoGrid = v.findViewById(R.id.fragment_upload_pic_layout);
        v.findViewById(R.id.fragment_upload_pick_pic_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the value sample: the example image viewer opens only when
                // staticPersonaExampleImg is set.
                if (ConfigManager.getInstance().getConfig().staticPersonaExampleImg != null) {
                    PictureFragment.startViewer(activity, ConfigManager.getInstance().getConfig().staticPersonaExampleImg, 0);
                }
            }
        });
        // Runs last, after photoGrid has been found, because it calls setAdapter on that grid.
        setupPhotoGrid();
    }

    /**
     * Checks the description, then the categories, then the value, then the photos, and returns
     * true at the first one that is not empty. Each string is trimmed, so text made only of
     * whitespace counts as empty.
     */
    private boolean hasUnsavedInput() {
        String content = contentInput.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            return true;
        }
        List<PersonaCategory> categoryList = categoryGrid.getCheckedCategoryBeans();
        if (categoryList.size() > 0) {
            return true;
        }
        String value = valueInput.getText().toString().trim();
        if (!TextUtils.isEmpty(value)) {
            return true;
        }
        if (presenter.getSelectedPhotos().size() > 0) {
            return true;
        }
        return false;
    }

    private String formatFileSize(long size) {
        // The thresholds are powers of 1024 and the division truncates. For example, 1572864 gives
        // 1M, 1048575 gives 1023K, and any value below 1024 is returned as a bare number with no
        // unit.
        if (size >= 1073741824) {
            return String.format("%dG", size / 1073741824);
        }
        if (size >= 1048576) {
            return String.format("%dM", size / 1048576);
        }
        if (size >= 1024) {
            return String.format("%dK", size / 1024);
        }
        return String.valueOf(size);
    }

    /**
     * The checks run in order and stop at the first failure: empty description, description under
     * 5 characters after trimming, no category checked, then a non-empty value that fails
     * isValidValue.
     */
    private void submit() {
        String content = contentInput.getText().toString().trim();
        if (content.length() < 1) {
            ToastUtil.getInstance().show(R.string.toast_upload_content_descript_empty);
            return;
        }
        // A four-character description such as abcd fails here with the length hint, while an
        // empty one already got its own message above.
        if (content.length() < 5) {
            ToastUtil.getInstance().show(R.string.text_upload_content_descript_hint);
            return;
        }
        List<PersonaCategory> categoryList = categoryGrid.getCheckedCategoryBeans();
        if (categoryList.isEmpty()) {
            ToastUtil.getInstance().show(R.string.toast_upload_content_category_empty);
            return;
        }
        String value = valueInput.getText().toString().trim();
        if (value.length() > 0 && !ConfigManager.getInstance().isValidValue(value)) {
            ToastUtil.getInstance().show(R.string.text_upload_content_value_hint);
            return;
        }
        // Photos are not among the arguments, because the presenter holds the selection.
        presenter.submitMap(value, content, categoryList);
    }


    private void setupPhotoGrid() {
        // The adapter is built once over presenter.getSelectedPhotos(). onPhotosChanged later only
        // notifies it and does not pass in a new list.
        photoAdapter = new PhotoGridAdapter(activity, presenter.getSelectedPhotos(), null);
        photoGrid.setAdapter(photoAdapter);
    }


    @Override
    public void reload() {
        super.reload();
        // maxDescriptionLength is refreshed on every reload, after super.reload() has run.
        maxDescriptionLength = ConfigManager.getInstance().getConfig().personaDescriptionLimit;
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.text_upload_title);
    }

    @Override
    public String getTagName() {
        return "UploadFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_upload;
    }


    public static void startUpload(Context context) {
        Intent intent = new Intent();
        intent.putExtra("has_title", true);
        intent.putExtra("f_translucent", 0);
        // Opens with a title bar and f_translucent 0 and passes no draft data.
        ActivityNavigator.start(context, UploadFragment.class, intent);
    }


    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press and keeps the fragment open behind the dialog.
        // With nothing entered, the base class handles the press.
        if (hasUnsavedInput()) {
            showExitDialog();
            return true;
        }
        return super.onBackPressed();
    }

    private void showExitDialog() {
        // The positive button, labelled continue, has an empty listener. The negative button,
        // labelled exit, calls finish().
        AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
        dialog.setNegativeText(R.string.dlg_exit_edit_exit);
        dialog.setMessage(R.string.dlg_exit_edit_notice);
        dialog.setPositiveText(R.string.dlg_exit_edit_continue);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        DialogManager.getInstance().show(activity, dialog);
    }


    @Override
    public void onPhotosChanged(List<PhotoBean> photoBeans) {
        photoAdapter.notifyDataSetChanged();
        // A null or empty list hides the grid. The adapter is notified before this check in both
        // cases.
        if (photoBeans == null || photoBeans.isEmpty()) {
            photoGrid.setVisibility(View.GONE);
        } else {
            photoGrid.setVisibility(View.VISIBLE);
        }
    }
}
