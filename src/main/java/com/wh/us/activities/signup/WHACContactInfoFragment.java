/*
 * Collects a sign-up applicant's email, mobile number, PIN, four-digit SSN and, when enabled, a
 * rewards number, and hosts one acknowledgement child fragment chosen by resource flags.
 * onCreateView builds each field in turn, pre-filling it from stored account-creation data, and
 * attaches a TextWatcher that validates the text, saves it (only valid values, otherwise an empty
 * string) and toggles a check mark. The per-field boolean flags are rewritten by the
 * showXCheckMarkIfNeeded methods, and updateNavButtonStatus from the base class is called after
 * each such change. onResume re-runs all check-mark logic because the email and phone watchers
 * ignore edits made while their field lacks focus.
 */
package com.wh.us.activities.signup;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.selnerix.cbscore.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.wh.us.activities.base.WHBaseAccountCreationFragment;
import com.wh.us.activities.signup.acknowledgements.WHAcknowledgementFragmentDC;
import com.wh.us.activities.signup.acknowledgements.WHAcknowledgementFragmentIA;
import com.wh.us.activities.signup.acknowledgements.WHAcknowledgementFragmentIL;
import com.wh.us.activities.signup.acknowledgements.WHAcknowledgementFragmentNV;
import com.wh.us.model.manager.WHACDataStorageManager;
import com.wh.us.model.manager.WHACManager;
import com.wh.us.model.manager.WHEnvironmentManager;
import com.wh.us.utils.WHACUtility;
import com.wh.us.utils.WHUtility;

public class WHACContactInfoFragment extends WHBaseAccountCreationFragment {
    private TextInputEditText pinEditText;
    private ImageView pinEnteredCheckMark;
    private Button showPinButton;
    private EditText mobileEditText;
    private EditText emailEditText;
    private EditText ssnEditText;
    private EditText rewardsEditText;
    private LinearLayout rewardsLayout;
    private Button showSsnButton;

    private ImageView mobileNumberEnteredCheckMark;
    private ImageView emailEnteredCheckMark;
    private ImageView ssnEnteredCheckMark;
    private ImageView rewardsEnteredCheckMark;

    /**
     * Validity flags for each field; each is reset to false and set to true only by its matching
     * showXCheckMarkIfNeeded method, so they mirror the current text rather than accumulating.
     */
    private boolean isMobileNumberEntered = false;
    private boolean isEmailEntered = false;
    private boolean isPinEntered = false;
    private boolean isSSNEntered = false;
    private boolean isRewardsEntered = false;

    /**
     * Lifecycle hook; getActivity() is dereferenced without a null check, so it relies on the
     * fragment being attached here.
     */
    public void onResume() {
        super.onResume();
        // Needed because the setup methods fill email and phone with setText while those fields
        // are unfocused, and their watchers skip that case, so without this the marks and flags
        // would stay stale after pre-filling.
        showCheckMarkIfNeeded();

        View view = getActivity().getCurrentFocus();
        if (view != null) {
            WHUtility.hideKeyboard(getContext(), view);
        }

        // Only a WHACActivity host gets the splash-navigation flag cleared; any other host
        // activity is left untouched.
        if (getActivity() instanceof WHACActivity) {
            WHACActivity activity = (WHACActivity)getActivity();
            activity.setIgnoreShouldNavigateToSplash(false);
        }
    }

    /**
     * Hides the soft keyboard for whichever view holds focus when the fragment leaves the
     * foreground; no focused view means nothing to hide.
     */
    public void onPause() {
        super.onPause();

        View view = getActivity().getCurrentFocus();
        if (view != null) {
            WHUtility.hideKeyboard(getContext(), view);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup order is email, phone, PIN, SSN, rewards, then acknowledgements; each setup looks
        // up its own views in the freshly inflated rootView before wiring listeners.
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_wh_ac_contact_info, container, false);
        setupEmailEntryViews(rootView);
        setupPhoneEntryViews(rootView);
        setupPinEntryViews(rootView);
        setupSSNEntryViews(rootView);
        setupRewardsEntryViews(rootView);
        setupAcknowlegementFragment(rootView);
        return rootView;
    }

    /**
     * Flags are tested in the order IA, NV, DC, IL and the first true one wins; if none is true
     * the IA fragment is used. Each branch passes this fragment to the child's constructor and
     * puts it into R.id.ack_layout through the child fragment manager, adding the transaction to
     * the back stack.
     */
    private void setupAcknowlegementFragment(View rootView) {
        if (getResources().getBoolean(R.bool.isIA)){
            WHAcknowledgementFragmentIA acknowledgementFragmentIA = new WHAcknowledgementFragmentIA(this);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.ack_layout,acknowledgementFragmentIA);
            transaction.addToBackStack(null);
            transaction.commit();
        }else if (getResources().getBoolean(R.bool.isNV)) {
            WHAcknowledgementFragmentNV acknowledgementFragmentNV = new WHAcknowledgementFragmentNV(this);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.ack_layout,acknowledgementFragmentNV);
            transaction.addToBackStack(null);
            transaction.commit();
        } else if (this.getResources().getBoolean(R.bool.isDC)){
            WHAcknowledgementFragmentDC acknowledgementFragmentDC = new WHAcknowledgementFragmentDC(this);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.ack_layout,acknowledgementFragmentDC);
            transaction.addToBackStack(null);
            transaction.commit();
        } else if(getResources().getBoolean(R.bool.isIL)){
            WHAcknowledgementFragmentIL acknowledgementFragmentIL = new WHAcknowledgementFragmentIL(this);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.ack_layout,acknowledgementFragmentIL);
            transaction.addToBackStack(null);
            transaction.commit();
        }else{
            WHAcknowledgementFragmentIA acknowledgementFragmentIA = new WHAcknowledgementFragmentIA(this);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.ack_layout,acknowledgementFragmentIA);
            transaction.addToBackStack(null);
            transaction.commit();
        }

    }

    private void setupEmailEntryViews(View rootView) {
        emailEnteredCheckMark = (ImageView) rootView.findViewById(R.id.email_entered_checkmark);

        emailEditText = (EditText) rootView.findViewById(R.id.emailEditText);

        emailEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Acts only while the email field has focus, so programmatic setText during setup
                // neither saves nor validates; onResume covers that case.
                if (getActivity().getCurrentFocus() == emailEditText) {
                    showEmailCheckMarkIfNeeded();
                    saveEmailData();
                    updateNavButtonStatus();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Pre-fills from WHACManager, the same store saveEmailData writes to; an empty stored
        // email leaves the field blank.
        String email = WHACManager.shareManager(getContext()).getEmail();

        if (!WHUtility.isEmpty(email)) {
            emailEditText.setText(email);
        }
    }

    private void setupRewardsEntryViews(View rootView)
    {
        // When the environment disables rewards, none of the rewards views are looked up and the
        // rewards fields stay null, so nothing else may touch them in that case.
        if (WHEnvironmentManager.shared().getShowRegistrationRewards())
        {
            rewardsEditText = (EditText) rootView.findViewById(R.id.rewardsEditText);
            rewardsLayout = (LinearLayout) rootView.findViewById(R.id.rewardsLayout);
            rewardsEnteredCheckMark = (ImageView) rootView.findViewById(R.id.rewards_entered_checkmark);
            rewardsLayout.setVisibility(View.VISIBLE);
            InputFilter[] filters = new InputFilter[1];
            // Caps typed rewards input at the environment's maximum length, e.g. a maximum of 10
            // makes the 11th character be dropped by the filter.
            int maxRewardLength = WHEnvironmentManager.shared().getMaxRewardsLength();
            filters[0] = new InputFilter.LengthFilter(maxRewardLength);
            rewardsEditText.setFilters(filters);
            rewardsEditText.setText(WHACDataStorageManager.shareManager(getContext()).getRewardsNumber());
            // The initial mark reflects only whether a stored number exists; stored numbers are
            // always at least the minimum length or empty because the watcher below saves nothing
            // shorter. This mark uses GONE rather than INVISIBLE, unlike the other fields.
            if (WHACDataStorageManager.shareManager(getContext()).getRewardsNumber().equalsIgnoreCase("")){
                rewardsEnteredCheckMark.setVisibility(View.GONE);
            }
            else
                rewardsEnteredCheckMark.setVisibility(View.VISIBLE);

            rewardsEditText.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    if (getActivity().getCurrentFocus() == rewardsEditText) {
                        // Minimum-length gate: with a minimum of 6, typing "12345" hides the mark
                        // and stores "", while "123456" shows it and stores the number.
                        if (s.toString().length() >= WHEnvironmentManager.shared().getMinRewardsLength())
                        {
                            rewardsEnteredCheckMark.setVisibility(View.VISIBLE);
                            WHACDataStorageManager.shareManager(getContext()).setRewardsNumber(s.toString());
                        }
                        else
                        {
                            rewardsEnteredCheckMark.setVisibility(View.GONE);
                            WHACDataStorageManager.shareManager(getContext()).setRewardsNumber("");
                        }
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
    }

    private void setupPhoneEntryViews(View rootView) {
        this.mobileNumberEnteredCheckMark = (ImageView) rootView.findViewById(R.id.mobile_number_entered_checkmark);

        this.mobileEditText = (EditText) rootView.findViewById(R.id.phoneEditText);

        this.mobileEditText.addTextChangedListener(new TextWatcher() {
            // Length of the text just before each edit, captured in beforeTextChanged so
            // afterTextChanged can tell typing from deleting.
            int previousLength = 0;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.previousLength = mobileEditText.length();
            }

            public void afterTextChanged(Editable s) {
                if (getActivity().getCurrentFocus() == mobileEditText) {
                    // Phone characters are inserted only when the text grew; skipping this on
                    // deletion lets the user erase a separator without it being re-added at once.
                    // Changing s here re-enters the watcher, and beforeTextChanged refreshes
                    // previousLength for that nested pass.
                    if (previousLength < s.length()) {
                        // The caret position after the edit tells the utility where the new
                        // character landed, e.g. length 3 growing to 4 with the caret at 4.
                        int startPositionForHyphen = mobileEditText.getSelectionStart();
                        WHUtility.addPhoneCharacterAtPositionIfNecessary(startPositionForHyphen, s);
                    }

                    // Save runs before the check-mark update and nav-button refresh so the stored
                    // number already matches the text when navigation state is recomputed.
                    savePhoneData();
                    WHACContactInfoFragment.this.showPhoneCheckMarkIfNeeded();

                    WHACContactInfoFragment.this.updateNavButtonStatus();
                }
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The stored number is kept cleaned, so it is re-formatted with phone characters before
        // display; this pre-fill happens without focus, so the watcher does not re-save it.
        String mobileNumberString = WHACDataStorageManager.shareManager(getContext()).getMobileNumberString();

        if (!WHUtility.isEmpty(mobileNumberString)) {
            String formattedMobileNumberString = WHUtility.addPhoneCharactersToCleanedMobileNumber(mobileNumberString);
            this.mobileEditText.setText(formattedMobileNumberString);
        }
    }

    private void setupPinEntryViews(View rootView) {

        this.pinEditText = (TextInputEditText) rootView.findViewById(R.id.pinEditText);
        this.pinEnteredCheckMark = (ImageView) rootView.findViewById(R.id.pin_entered_checkmark);
        this.pinEditText.addTextChangedListener(new TextWatcher() {
            // Unlike email and phone, this watcher is not focus-gated, so the pre-fill setText
            // below also saves the PIN and refreshes the check mark and nav button.
            public void afterTextChanged(Editable s) {
                if (pinEditText.getText() != null) {
                    // A lone "0" is cleared; the setText("") triggers this watcher again, which
                    // saves an empty PIN, before the outer call continues with the now-empty text.
                    if (pinEditText.getText().toString().equals("0")) {
                        pinEditText.setText("");
                    }
                }
                savePinData();
                WHACContactInfoFragment.this.showPinCheckMarkIfNeeded();
                WHACContactInfoFragment.this.updateNavButtonStatus();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Alphanumeric hint is the default and is swapped for the numeric hint only when the
        // environment reports numeric passwords.
        String pinHintFormatString = getString(R.string.hints_ac_enter_pin_format_alphanumeric);

        if (WHEnvironmentManager.shared().isPasswordTypeNumeric()) {
            pinHintFormatString = getString(R.string.hints_ac_enter_pin_format_numeric);
            // Combining the number class with the password variation gives a numeric keypad while
            // still treating the text as a password.
            this.pinEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        }

        // The same maximum feeds the length filter and the hint, so the hint's upper bound always
        // matches what the field accepts.
        int maxLength = WHEnvironmentManager.shared().getMaxPasswordCharacters();
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxLength);
        this.pinEditText.setFilters(filters);

        int minPassword = WHEnvironmentManager.shared().getMinPasswordCharacters();
        int maxPassword = WHEnvironmentManager.shared().getMaxPasswordCharacters();

        // Both format strings take the minimum then the maximum, e.g. 4 and 8 are substituted in
        // that order into the hint text.
        String pinHintString = String.format(pinHintFormatString, minPassword, maxPassword);

        TextInputLayout pinHintInputLayout = (TextInputLayout) rootView.findViewById(R.id.input_layout_pin);
        pinHintInputLayout.setHint(pinHintString);

        String password = WHACDataStorageManager.shareManager(getContext()).getPassword();

        if (!WHUtility.isEmpty(password)) {
            this.pinEditText.setText(password);
        }

    }

    private void setupSSNEntryViews(View rootView) {
        this.ssnEditText = (EditText) rootView.findViewById(R.id.ssnEditText);
        this.ssnEnteredCheckMark = (ImageView) rootView.findViewById(R.id.ssn_entered_checkmark);
        // Not focus-gated, so restoring a stored SSN in setup immediately re-saves it and updates
        // the mark and nav button.
        this.ssnEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                saveSSNData();
                WHACContactInfoFragment.this.showSSNCheckMarkIfNeeded();
                WHACContactInfoFragment.this.updateNavButtonStatus();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        String ssnString = WHACDataStorageManager.shareManager(getContext()).getSSNString();

        if (!WHUtility.isEmpty(ssnString)) {
            this.ssnEditText.setText(ssnString);
        }
    }

    /**
     * Each check method first hides the mark and clears the flag, then sets both only on valid
     * text; INVISIBLE keeps the mark's layout space so the field does not shift.
     */
    private void showEmailCheckMarkIfNeeded() {
        this.emailEnteredCheckMark.setVisibility(View.INVISIBLE);
        this.isEmailEntered = false;
        if (this.emailEditText.getText() != null && WHACUtility.isValidEmail(this.emailEditText.getText().toString())) {
            this.emailEnteredCheckMark.setVisibility(View.VISIBLE);
            this.isEmailEntered = true;
        }
    }

    private void showPhoneCheckMarkIfNeeded() {
        this.mobileNumberEnteredCheckMark.setVisibility(View.INVISIBLE);
        this.isMobileNumberEntered = false;
        if (this.mobileEditText.getText() != null && WHACUtility.isValidPhoneNumber(this.mobileEditText.getText().toString())) {
            this.mobileNumberEnteredCheckMark.setVisibility(View.VISIBLE);
            this.isMobileNumberEntered = true;
        }
    }

    private void showPinCheckMarkIfNeeded() {
        this.pinEnteredCheckMark.setVisibility(View.INVISIBLE);
        this.isPinEntered = false;

        if (this.pinEditText.getText() != null && WHACUtility.isValidPassword(this.pinEditText.getText().toString())) {
            this.pinEnteredCheckMark.setVisibility(View.VISIBLE);
            this.isPinEntered = true;
        }
    }

    private void showSSNCheckMarkIfNeeded() {
        this.ssnEnteredCheckMark.setVisibility(View.INVISIBLE);
        this.isSSNEntered = false;

        if (this.ssnEditText.getText() != null && WHACUtility.isValidFourDigitSSN(this.ssnEditText.getText().toString())) {
            this.ssnEnteredCheckMark.setVisibility(View.VISIBLE);
            this.isSSNEntered = true;
        }
    }

    /**
     * Covers email, phone, PIN and SSN; the rewards mark is set only in its own setup and watcher,
     * not here.
     */
    private void showCheckMarkIfNeeded() {
        this.showEmailCheckMarkIfNeeded();
        this.showPhoneCheckMarkIfNeeded();
        this.showPinCheckMarkIfNeeded();
        this.showSSNCheckMarkIfNeeded();
    }

    /**
     * Removing the transformation method shows the raw characters; the selection is then moved to
     * the end so the caret sits after the last character.
     */
    private void unmaskContentString(EditText editText) {
        editText.setTransformationMethod(null);
        editText.setSelection(editText.getText().length());
    }

    /**
     * Applies password-style masking and again places the caret after the last character.
     */
    private void maskContentString(EditText editText) {
        editText.setTransformationMethod(new PasswordTransformationMethod());
        editText.setSelection(editText.getText().length());
    }

    /**
     * Each save method writes the text only if it passes the same validator the check mark uses;
     * otherwise it writes an empty string, so the stored value is always either valid or empty.
     */
    private void saveEmailData() {
        String email = this.emailEditText.getText().toString();

        String emailToSave = email;

        if (!WHACUtility.isValidEmail(email)) {
            emailToSave = "";
        }

        WHACManager.shareManager(getContext()).setEmail(emailToSave);
    }

    private void savePhoneData() {
        String mobileNumberString = this.mobileEditText.getText().toString();

        String mobileNumberStringToSave = mobileNumberString;

        if (!WHACUtility.isValidPhoneNumber(mobileNumberString)) {
            mobileNumberStringToSave = "";
        }

        // The number is cleaned before storage, including the empty string used for invalid input;
        // display code re-adds phone characters when reading it back.
        WHACManager.shareManager(getContext()).setMobileNumber(WHUtility.cleanMobileNumber(mobileNumberStringToSave));
    }

    private void savePinData() {
        String pin = this.pinEditText.getText().toString();

        String pinToSave = pin;

        // A PIN failing isValidPassword, such as one shorter than the environment minimum, is
        // stored as empty rather than partially saved.
        if (!WHACUtility.isValidPassword(pin)) {
            pinToSave = "";
        }

        WHACManager.shareManager(getContext()).setPassword(pinToSave);
    }

    private void saveSSNData() {
        String ssn = this.ssnEditText.getText().toString();

        String ssnToSave = ssn;

        // Only a value passing the four-digit check is kept, so a partially typed "12" stores an
        // empty string until all four digits are present.
        if (!WHACUtility.isValidFourDigitSSN(ssn)) {
            ssnToSave = "";
        }

        WHACManager.shareManager(getContext()).setSSNString(ssnToSave);
    }
}
