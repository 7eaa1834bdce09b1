package com.wh.us.activities.signup;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.selnerix.cbscore.R;
import com.wh.us.activities.base.WHBaseAccountCreationFragment;
import com.wh.us.model.accountcreation.WHACAddress;
import com.wh.us.model.manager.WHACManager;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.utils.WHUtility;

/**
 * Page 3 of the wizard: the ID's details, as scanned or to be typed, for the user to check and
 * edit. Each change is saved and refreshes the Next (Submit) button.
 */
public class WHACVerifyFragment extends WHBaseAccountCreationFragment {

    private EditText firstNameEditText;
    private EditText lastNameEditText;
    private EditText idNumberEditText;
    private EditText dobEditText;
    private EditText expDateEditText;
    private EditText street1EditText;
    private EditText street2EditText;
    private EditText cityEditText;
    private EditText stateEditText;
    private EditText zipEditText;
    private EditText promoCodeEditText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wh_ac_verify, container, false);
        WHACManager manager = WHACManager.shareManager(getContext());
        WHACAddress address = manager.getAddress();
        // With no stored address, an empty one stands in so that the field setup below has an
        // object to read from.
        if (address == null) {
            address = new WHACAddress();
        }

        firstNameEditText = setupEditText(rootView, R.id.firstNameEditText, manager.getFirstNameString());
        lastNameEditText = setupEditText(rootView, R.id.lastNameEditText, manager.getLastNameString());
        idNumberEditText = setupEditText(rootView, R.id.idNumberEditText, manager.getIDNumberString());
        dobEditText = setupEditText(rootView, R.id.dobEditText, manager.getDOBString());
        expDateEditText = setupEditText(rootView, R.id.expDateEditText, manager.getExpDateString());
        street1EditText = setupEditText(rootView, R.id.street1EditText, address.getStreet1());
        street2EditText = setupEditText(rootView, R.id.street2EditText, address.getStreet2());
        cityEditText = setupEditText(rootView, R.id.cityEditText, address.getCity());
        stateEditText = setupEditText(rootView, R.id.stateEditText, address.getState());
        zipEditText = setupEditText(rootView, R.id.zipEditText, address.getZip());
        promoCodeEditText = setupEditText(rootView, R.id.promoCodeEditText, manager.getPromoCode());
        // The promo field is only ever made visible here. Its value is loaded and saved whether it
        // shows or not.
        if (WHEnvironmentManager.shared().isAccountCreationPromoCodeDisplayed()) {
            promoCodeEditText.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    /**
     * Fills the field with the stored value first, so that only the user's edits are saved.
     */
    private EditText setupEditText(View rootView, int id, String value) {
        EditText editText = (EditText) rootView.findViewById(id);
        editText.setText(value);
        // Any edit saves every field at once, not only this one, and then refreshes the Next
        // button.
        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                saveIDData();
                updateNavButtonStatus();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        return editText;
    }

    /**
     * The address is kept once its street, city, state and ZIP code are all filled in; until then
     * none is stored.
     */
    private void saveIDData() {
        WHACManager manager = WHACManager.shareManager(getContext());
        manager.setFirstNameString(text(firstNameEditText));
        manager.setLastNameString(text(lastNameEditText));
        manager.setIDNumberString(text(idNumberEditText));
        manager.setDOBString(text(dobEditText));
        manager.setIDExpDateString(text(expDateEditText));
        manager.setPromoCode(text(promoCodeEditText));

        WHACAddress address = null;
        // Street 2 is optional. If any of street 1, city, state or ZIP is empty, null is stored,
        // which drops an address saved earlier. Clearing only the ZIP of a full address stores no
        // address.
        if (!(WHUtility.isEmpty(text(street1EditText)) || WHUtility.isEmpty(text(cityEditText))
                || WHUtility.isEmpty(text(stateEditText)) || WHUtility.isEmpty(text(zipEditText)))) {
            address = new WHACAddress();
            address.setStreet1(text(street1EditText));
            address.setStreet2(text(street2EditText));
            address.setCity(text(cityEditText));
            address.setState(text(stateEditText));
            address.setZip(text(zipEditText));
        }
        manager.setAddress(address);
    }

    private String text(EditText editText) {
        // The text is trimmed, so a field of only spaces counts as empty in the address check. A
        // field not yet bound reads as "".
        return editText == null ? "" : editText.getText().toString().trim();
    }
}
