/*
 * Shows a screen of document categories; tapping one opens DocPreviewActivity with a "type_doc"
 * string extra that names the category. A banner ad is requested during onCreate and is shown only
 * after it loads, or hidden if loading fails. The action bar's up arrow acts as the back button.
 */
package cooler.phone.smart.dev.filmanager.audiovideo.selectdocument;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import cooler.phone.smart.dev.R;

public class SelectDocActivity extends AppCompatActivity {

    /**
     * Each layout is one tappable category; all of them share onClickListener, which tells them
     * apart by view id.
     */
    private LinearLayout docXls;
    private LinearLayout docPdf;
    private LinearLayout docTxt;
    private LinearLayout docXml;
    private LinearLayout docHtml;
    private LinearLayout docMore;
    private LinearLayout docWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_doc);
        // Assumes the activity theme provides a support action bar; getSupportActionBar returns
        // null otherwise.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.doc);

        docXls = findViewById(R.id.doc_xls);
        docPdf = findViewById(R.id.doc_pdf);
        docTxt = findViewById(R.id.doc_txt);
        docXml = findViewById(R.id.doc_xml);
        docHtml = findViewById(R.id.doc_html);
        docMore = findViewById(R.id.doc_more);
        docWord = findViewById(R.id.doc_word);

        docXls.setOnClickListener(onClickListener);
        docPdf.setOnClickListener(onClickListener);
        docTxt.setOnClickListener(onClickListener);
        docXml.setOnClickListener(onClickListener);
        docHtml.setOnClickListener(onClickListener);
        docMore.setOnClickListener(onClickListener);
        docWord.setOnClickListener(onClickListener);
        // Runs after setContentView, since it looks up the ad view in the inflated layout.
        intitAds();

    }
    AdView mAdView;
    /**
     * The banner's visibility is driven by the listener: loading success makes it visible and
     * failure removes it from the layout.
     */
    void intitAds() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }
    /**
     * The "type_doc" values are fixed strings the preview screen has to match exactly, for example
     * "More Document" for the last category. A click from any other view id builds the intent but
     * starts nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(SelectDocActivity.this, DocPreviewActivity.class);
            switch (v.getId()) {
                case R.id.doc_more:
                    intent.putExtra("type_doc", "More Document");
                    startActivity(intent);
                    break;
                case R.id.doc_xls:
                    intent.putExtra("type_doc", "Xls");
                    startActivity(intent);
                    break;
                case R.id.doc_pdf:
                    intent.putExtra("type_doc", "Pdf");
                    startActivity(intent);
                    break;
                case R.id.doc_txt:
                    intent.putExtra("type_doc", "Txt");
                    startActivity(intent);
                    break;
                case R.id.doc_xml:
                    intent.putExtra("type_doc", "Xml");
                    startActivity(intent);
                    break;
                case R.id.doc_html:
                    intent.putExtra("type_doc", "Html");
                    startActivity(intent);
                    break;
                case R.id.doc_word:
                    intent.putExtra("type_doc", "Word");
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in onCreate; any other item goes to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
