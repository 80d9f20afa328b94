/*
 * Shows the letters of alphabet 1 as a grid of tiles, five per row, and feeds a tapped letter into
 * the host activity's search. onCreateView inflates the layout, shows the progress bar, builds the
 * click listener, and then calls createView, which loads and sorts the letters through
 * LetterService and adds the rows on the UI thread. getLine and createView share the row being
 * filled through the line field, and a running position counter decides when a row is full.
 * Letters with no words are drawn pressed and cannot be clicked.
 */
package by.soldalio.dictionary.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import by.soldalio.dictionary.RootDictionaryActivity;
import by.soldalio.dictionary.model.dao.Alphabet;
import by.soldalio.dictionary.model.dao.Letter;
import by.soldalio.dictionary.service.db.LetterService;

import java.util.Collections;
import java.util.List;

import tafsir.mimpi.R;

public class DictionaryFragment extends Fragment {

    private LinearLayout dictionaryLinearLayout;
    private LinearLayout line;
    private ProgressBar loadProgressBar;

    private View.OnClickListener onClickListener;
    public static final String VIEW_SIZE_NORMAL = "normal";
    public static String query = "";
    public static boolean resultStarted = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dictionary, container, false);

        dictionaryLinearLayout = (LinearLayout) view.findViewById(R.id.dictionaryLinearLayout);
        loadProgressBar = (ProgressBar) view.findViewById(R.id.dictionaryLoadProgressBar);
        setVisibleProgress(true);
        // The cast assumes the host activity is a RootDictionaryActivity.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView t = (TextView)view;
                String letter = t.getText().toString();
                RootDictionaryActivity sl = (RootDictionaryActivity)getActivity();
                // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry.
                getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                sl.setTransitionLetter(true);
                // Passing false fills the search field without submitting it.
                sl.getSearchView().setQuery(letter, false);
                sl.getSearchView().clearFocus();
            }
        };

        createView();
        return view;
    }

    private void setVisibleProgress(boolean visible) {
        if (visible) {
            loadProgressBar.setVisibility(View.VISIBLE);
            dictionaryLinearLayout.setVisibility(View.INVISIBLE);
        } else {
            loadProgressBar.setVisibility(View.INVISIBLE);
            dictionaryLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The letters are queried synchronously before the progress bar is hidden at the end.
     */
    private void createView() {
        Alphabet alphabet = new Alphabet();
        alphabet.setID(1L);
        alphabet.setName("conc");
        LetterService letterService = new LetterService(getActivity());
        List<Letter> letters = letterService.findByAlphabetId(alphabet.getID());
        Collections.sort(letters, Letter.LetterComparator);
        alphabet.setLetters(letters);

        // 1-based position of the next tile within its row; a value of 1 makes getLine start a new
        // row.
        int count = 1;

        int viewsOnLine = 5;
        int i = 0;
        for (Letter letter : alphabet.getLetters()) {
            i++;
            LinearLayout thisLine = getLine(count);

            TextView thisLetter = (TextView)View.inflate(getActivity(), R.layout.fragment_letter, null);
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            int margin = 3;
            // The margin is 10 when the view_size resource equals "normal" and 3 otherwise.
            if(getResources().getString(R.string.view_size).equals(VIEW_SIZE_NORMAL)) {
                margin = 10;
            }
            // The result is the tile height; the width comes from the weight. With a width of 1080
            // and a margin of 10: (1070 / 5) - 20 = 214 - 20 = 194.
            int size = ((display.getWidth()-margin)/viewsOnLine)-(margin*2);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,size,1);
            params.setMargins(margin, margin, margin, margin);
            thisLetter.setLayoutParams(params);
            thisLetter.setOnClickListener(onClickListener);
            thisLetter.setText(letter.getName());
            if(letter.getWordCount() < 1){
                thisLetter.setBackgroundResource(R.drawable.button_pressed);
                thisLetter.setClickable(false);
            }
            thisLine.addView(thisLetter);
            // For 7 letters, tiles 1–5 fill the first row. The sixth tile starts a new row, and
            // the seventh sits at count 2, which becomes 3, so the loop adds invisible tiles 3, 4
            // and 5 to keep five equal columns. When the last letter fills its row exactly, count
            // becomes 6, the loop adds nothing, and the row is still added only once, because the
            // check below requires it not to be the last letter.
            if( i == alphabet.getLetters().size()) {
                count++;
                // Pad the last row with invisible cells so it keeps the grid width
                for (int n = count; n<=viewsOnLine; n++) {
                    thisLetter = (TextView)View.inflate(getActivity(), R.layout.fragment_letter, null);
                    // Padding tiles reuse the same params so they take the same width share as
                    // real tiles.
                    thisLetter.setText(n+"");
                    thisLetter.setVisibility(View.INVISIBLE);
                    thisLetter.setLayoutParams(params);
                    thisLine.addView(thisLetter);
                }
                dictionaryLinearLayout.addView(thisLine);
            }
            if (count == viewsOnLine && i!=alphabet.getLetters().size()) {
                dictionaryLinearLayout.addView(thisLine);
                count = 1;
            } else {
                count++;
            }
        }
        setVisibleProgress(false);
    }

    /**
     * Returns the shared row and only replaces it when a new row starts.
     */
    private LinearLayout getLine(int count) {
        if(count == 1) {
           line = new LinearLayout(getActivity());
            line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
            line.setOrientation(LinearLayout.HORIZONTAL);
        }
        return line;
    }

}
