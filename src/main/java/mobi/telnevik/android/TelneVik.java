/*
 * Runs the dictionary screen: a word input with a list of matches, an article WebView, a toolbar
 * and a find-on-page bar. Typing runs performSearch, which queues a SearchRequest on searchThread
 * and posts a delayed progress task; onSearchResults fills the list only with results that still
 * match the input, and loadArticle builds an article URI and loads it into the WebView.
 * onFirstStart builds the whole UI once through findDictionaries and restores the last word.
 * onResume copies shared preferences into settings and may reload the page or restart the activity
 * through getDeviceIdText. All delayed work (search progress, language update, long back press)
 * goes through handler2, and most UI methods expect findDictionaries to have run first.
 */
package mobi.telnevik.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.protobuf.micro.ByteStringMicro;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class TelneVik extends GDActivity {

  /**
   * Build.VERSION.SDK is a string, so it is parsed once here; every version check below compares
   * against it to choose a reflection path or a layout.
   */
  static int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
  /**
   * Looked up once in the static block and null where WebView lacks the method; placeFakeWordInput
   * also sets it to null when an invoke throws, so every later call takes the fallback paths.
   */
  private static Method embeddedTitleBarMethod ;
  /**
   * Non-null only where WebView has showFindDialog(String, boolean); find-on-page then uses that
   * dialog instead of the custom find bar.
   */
  private static Method findDialogMethod ;

  /**
   * Pair used by the last search that was started; together with lastSearchText it lets
   * performSearch skip a request when neither the text nor the pair changed.
   */
  int lastLangFrom ;
  int lastLangTo ;
  LinearLayout wordInputLayout ;
  EditText wordInput;
  /**
   * Non-focusable copy of the word input that sits above the article; updateWordInfo writes the
   * shown word and the pair label into it.
   */
  private LinearLayout fakeWordInputLayout;
  private EditText fakeWordInput;
  ListView resultsList;
  ArticleView article;
  LinearLayout toolbar;
  ProgressBar articleProgressBar;
  ProgressBar wordMatchesProgressBar;
  private Button chooseLanguagePairButton;
  private Button fakeChooseLanguagePairButton;
  private ImageButton menuOverflowButton;
  private ImageButton fakeMenuOverflowButton;
  private ImageButton toolbarMenuOverflowButton;
  ImageButton playAudioButton;
  private LinearLayout findOnPageLayout;
  EditText findOnPageText;
  private LinearLayout fakeShadow;
  private LinearLayout wordInputShadow;
  /**
   * Word and pair of the loaded article as last recorded by loadArticle or showWordInput;
   * showWordInput compares them with the page URL to decide whether to refill the input, and
   * forgetCurrentWord nulls the word so the next comparison always differs.
   */
  private String currentWord;
  private int currentLangFrom;
  private int currentLangTo;
  /**
   * Separate window added to the WindowManager while the options menu is open; onOptionsMenuClosed
   * removes it and sets this back to null, so at most one exists.
   */
  private LinearLayout fakeWordInputWindowView;

  /** The handler for various events. */
  Handler handler2 = new Handler();
  /**
   * Started in findDictionaries, then shut down and joined in onDestroy; performSearch hands it
   * every request.
   */
  WordSearchThread searchThread = new WordSearchThread(this, null);
  /**
   * Null forces the next performSearch to issue a request even when the text is the same, which is
   * how showWordInput forces a new search.
   */
  String lastSearchText = null;
  Runnable updateWordInputTask = new DeferredRefreshTask(this);
  protected String lastWord = null;
  protected int savedLangFrom = 0;
  protected int savedLangTo = 0;
  /**
   * The saved word, pair and scroll position come from the saved instance state or the restart
   * intent; a pair value of 0 counts as unset and onFirstStart replaces it with the pair from
   * settings.
   */
  protected int savedScrollPosition = 0;
  boolean searchPending = false;
  /**
   * Text zoom to apply to the article, null until known; applyArticleScale does nothing while this
   * or defaultScale is null.
   */
  private Float preferredScale = null;
  /**
   * saveArticleScale records and saves the article zoom only while this is true.
   */
  boolean scaleSaveEnabled = false;
  private Float defaultScale = null;
  /**
   * Set only at the end of findDictionaries; until then the key handlers and find-on-page skip
   * their own logic, because the views they use are still null.
   */
  private boolean uiReady = false;
  /**
   * Whether the toolbar belongs on screen at the moment (word input hidden); toggle_toolbar reads
   * it to decide whether to show the toolbar when the option is turned on.
   */
  private boolean toolbarVisible = false;

  /**
   * Posted with a one-second delay, so the progress bar appears only for searches that take
   * longer; cancelSearch removes it.
   */
  Runnable searchTask = new ShowViewRunnable(this);
  /**
   * While true, showWordInput refills the word input from the article URL; loadArticle clears it.
   */
  boolean urlRestorePending = false;
  /**
   * False until the first onFirstStart builds the UI; later onFirstStart calls only refresh labels
   * and reload the page, and onResume calls placeFakeWordInput only when this is true.
   */
  private boolean started = false;
  private int resumeCount = 0;
  private Runnable keyboardHideTask = new DictRunnable(this);
  private Runnable clearTask = new DictDelayRunnable(this);
  /**
   * The first onResume skips runLicenseCheck because findDictionaries already runs it.
   */
  boolean firstResume = true;
  /**
   * Posted one second after Back goes down and removed when Back comes up, so it runs only if the
   * key is held for a second.
   */
  private Runnable backPressTask = new ActivityFinishRunnable(this);

  static {
    // Reflective lookups let the class load on platform versions that lack these hidden WebView
    // methods; a missing method just leaves its field null.
    try {
      embeddedTitleBarMethod = WebView.class.getMethod("setEmbeddedTitleBar",
              View.class);
    } catch (NoSuchMethodException ex) {
    }
    try {
      findDialogMethod = WebView.class.getMethod("showFindDialog",
              String.class, Boolean.TYPE);
      logDebug("Device has WebView.showFindDialog");
    } catch (NoSuchMethodException ex) {
    }
  }

  /**
   * Restarts the activity with its own intent after storing the current article's word, pair and
   * scroll position as extras, which onFirstStart of the new instance reads to reopen the article;
   * theme and layout preference changes use this.
   */
  protected void getDeviceIdText() {
    Intent intent = getIntent();
    if (article != null) {
      ArticleRequest info = ResourceProvider.parseArticleRequest(Uri.parse(article
              .getUrl()));
      if (info != null) {
        intent.putExtra("LAST_WORD", info.word);
        intent.putExtra("LAST_LANG_FROM", info.sourceLang);
        intent.putExtra("LAST_LANG_TO", info.targetLang);
        intent.putExtra("LAST_SCROLL_POSITION", article.getScrollY());
      }
    }
    finish();
    startActivity(intent);
  }

  /**
   * Copies the article's current text zoom into settings and saves prefs, and refreshes
   * defaultScale from the article's scale; it runs before every page load and on pause, so the
   * zoom the user last set survives reloads and restarts.
   */
  protected void saveArticleScale() {
    if (article != null && scaleSaveEnabled) {
      float currentScale = article.getTextZoom();
      defaultScale = defaultScale == null ? new Float(article.getScale2())
              : article.getScale2();
      preferredScale = preferredScale == null ? new Float(currentScale)
              : currentScale;
      // Prefs are written only when nothing is saved yet or the zoom differs, so repeated calls
      // with an unchanged zoom write nothing.
      if (!settings.hasSavedArticleScale()
              || settings.getSavedArticleScale() != currentScale) {
        settings.setSavedArticleScale(currentScale);
        savePrefs();
      }
    }
  }

  /**
   * Called just before the soft keyboard is hidden; empty here, so a subclass can hook it.
   */
  protected void onKeyboardHide() {
  }

  /**
   * Must run before setContentView, as findDictionaries does, or the chosen theme does not reach
   * the inflated views.
   */
  protected void applyTheme() {
    setTheme(settings.getNightMode() ? R.style.Theme_Inverse
            : R.style.Theme);
  }

  /**
   * Stretches the main layout to fill the window, centred, and removes the decor view's padding.
   */
  protected void configureMainLayout() {
    final FrameLayout mainLayout = (FrameLayout) findViewById(R.id.mainLayout);
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainLayout
            .getLayoutParams();
    params.width = FrameLayout.LayoutParams.FILL_PARENT;
    params.height = FrameLayout.LayoutParams.FILL_PARENT;
    params.gravity = Gravity.CENTER;
    mainLayout.setLayoutParams(params);
    getWindow().getDecorView().setPadding(0, 0, 0, 0);
  }

  /**
   * Clears the highlights by searching for an empty string, hides the bar and its keyboard, then
   * restores the toolbar; does nothing when the bar is already hidden.
   */
  void closeFindOnPage() {
    if (isFindOnPageVisible()) {
      findInPage("");
      findOnPageLayout.setVisibility(View.GONE);
      EditText editText = findOnPageText;
      onKeyboardHide();
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
      showToolbar();
    }
  }

  /**
   * Picks one of three places for the fake input. If the input is not always on top and the SDK is
   * below KitKat, it tries to embed it as the WebView's title bar by reflection, and failing that,
   * on Jelly Bean or later, overlays it in frameLayout1 and registers it with
   * article.setLinearLayout. Every other case removes it from those places and puts it first in
   * articleLayer. fakeShadow shows while the input floats over the article, wordInputShadow while
   * it sits in the layout.
   */
  protected void placeFakeWordInput() {
    if (!settings.getWordInputAlwaysOnTop()
            && sdkVersion < Build.VERSION_CODES.KITKAT) {
      ((LinearLayout) findViewById(R.id.articleLayer)).removeView(fakeWordInputLayout);
      if (embeddedTitleBarMethod != null) {
        try {
          // The parent check keeps repeated calls, such as the one from onResume, from embedding
          // the view a second time.
          if (fakeWordInputLayout.getParent() == null) {
            embeddedTitleBarMethod.invoke(article, fakeWordInputLayout);
            if (wordInputShadow != null) {
              fakeShadow.setVisibility(View.VISIBLE);
              wordInputShadow.setVisibility(View.GONE);
            }
          }
        } catch (Exception e) {
          // One failed invoke turns off embedding for the rest of the process, so the check below
          // falls through to the overlay path.
          embeddedTitleBarMethod = null;
        }
      }

      if (embeddedTitleBarMethod != null) {
        return;
      }

      if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
        FrameLayout layout = (FrameLayout) findViewById(R.id.frameLayout1);
        if (fakeWordInputLayout.getParent() == null) {
          layout.addView(fakeWordInputLayout, new FrameLayout.LayoutParams(
                  FrameLayout.LayoutParams.FILL_PARENT,
                  FrameLayout.LayoutParams.WRAP_CONTENT));
        }

        article.setLinearLayout(fakeWordInputLayout);

        if (wordInputShadow != null) {
          fakeShadow.setVisibility(View.VISIBLE);
          wordInputShadow.setVisibility(View.GONE);
        }
        // Returning here skips the articleLayer insertion at the end, which would pull the view
        // out of the overlay again.
        return;
      }
    } else {
      if (embeddedTitleBarMethod != null) {
        try {
          // Wrapping null in an array passes a single null title bar, which detaches the embedded
          // view, instead of passing a null argument array.
          embeddedTitleBarMethod.invoke(article, new Object[] { null });
        } catch (Exception e) {
          embeddedTitleBarMethod = null;
        }
        article.removeView(fakeWordInputLayout);
      }

      if (embeddedTitleBarMethod == null) {
        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
          final FrameLayout layout = (FrameLayout) findViewById(R.id.frameLayout1);
          layout.removeView(fakeWordInputLayout);
          article.setLinearLayout(null);
        } else {
          final LinearLayout layout = (LinearLayout) findViewById(R.id.articleLayer);
          layout.removeView(fakeWordInputLayout);
        }
      }
    }

    // Common fallback: index 0 puts the fake input above the article inside articleLayer.
    final LinearLayout layout = (LinearLayout) findViewById(R.id.articleLayer);
    if (fakeWordInputLayout.getParent() == null) {
      layout.addView(fakeWordInputLayout, 0);

      if (wordInputShadow != null) {
        fakeShadow.setVisibility(View.GONE);
        wordInputShadow.setVisibility(View.VISIBLE);
      }
    }
  }

  final void showWordInputKeyboard() {
    final EditText wordInput = this.wordInput;
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(wordInput, 0);
  }

  void showKeyboardFor(EditText editText) {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(editText, 0);
  }

  /** Starts a new match search for the word input text if it or the language pair changed. */
  void performSearch() {
    if (wordInputLayout.getVisibility() == View.VISIBLE) {
      String text = wordInput.getText().toString();
      // getVersion and getMode hold the source and target language, the same pair used to build
      // article URIs.
      int langFrom = settings.getVersion();
      int langTo = settings.getMode();
      if (lastSearchText == null || !text.equals(lastSearchText)
              || langFrom != lastLangFrom || langTo != lastLangTo) {
        // Empty text sends no request; the list just goes back to an empty adapter.
        if (text.length() == 0) {
          cancelSearch();
          resetResultsAdapter();
        } else {
          logDebug("Initiating search for " + text);
          NamedListMessage request = new NamedListMessage();
          request.setName(text);
          for (byte[] dictionaryId : findMatchingIds(langFrom, langTo)) {
            request.addItem(ByteStringMicro.copyFrom(dictionaryId));
          }
          request.setNumber(settings.getMaxMatches());
          // The progress task is rescheduled only while the bar is hidden; removing it before
          // posting restarts the one-second delay rather than queuing two copies.
          if (wordMatchesProgressBar.getVisibility() != View.VISIBLE) {
            handler2.removeCallbacks(searchTask);
            handler2.postDelayed(searchTask, 1000);
          }
          // The request runs on the background thread; onSearchResults later drops its result if
          // the input has changed by then.
          searchThread.submitQuery(request);
        }
        // Recorded even for empty text. Example: after "ca" then "cat", two requests go out;
        // typing the same "cat" again with the same pair sends none.
        lastSearchText = text;
        lastLangFrom = langFrom;
        lastLangTo = langTo;
      }
    }
  }

  /**
   * Keeps the pair of the page now shown and uses the pair from settings only when the current URL
   * cannot be parsed; the zoom is saved before the new page replaces the current one.
   */
  protected void loadWord(String word) {
    ArticleRequest info = null;
    try {
      Uri uri = Uri.parse(article.getUrl());
      info = ResourceProvider.parseArticleRequest(uri);
    } catch (Exception e) {
      logDebug("Failed to retrieve current word info: " + e.getMessage());
    }

    String url = info != null ? ResourceProvider.buildArticleUri(word,
            info.sourceLang, info.targetLang) : ResourceProvider
            .buildArticleUri(word, settings.getVersion(),
                    settings.getMode());
    saveArticleScale();
    article.loadUrl(url);
  }

  /**
   * Hook that lets onMenuOpened show the copy of the fake input; always true here.
   */
  protected boolean isFakeInputAllowed() {
    return true;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (!uiReady) {
      return super.onKeyUp(keyCode, event);
    }

    switch (keyCode) {
      case KeyEvent.KEYCODE_SEARCH: {
        showWordInput(true, false);
        return true;
      }
      case KeyEvent.KEYCODE_BACK: {
        logDebug("Back released");
        handler2.removeCallbacks(backPressTask);
        if (isFindOnPageVisible()) {
          closeFindOnPage();
          return true;
        } else if (wordInputLayout.getVisibility() == View.VISIBLE) {
          hideWordInput();
          return true;
        } else if (canGoBackInArticle()) {
          article.goBack();
          return true;
        }

        break;
      }
    }
    return super.onKeyUp(keyCode, event);
  }

  private boolean canGoBackInArticle() {
    // Requiring index above 1 means Back never returns to history entry 0, the first page loaded
    // (findDictionaries loads the welcome URL first).
    return article.canGoBack()
            && article.copyBackForwardList().getCurrentIndex() > 1;
  }

  /**
   * Opens the picker preset to the current pair; ProgressChangeForwarder receives the choice.
   */
  final void showLanguageChooser() {
    final LanguagePairDialog picker = new LanguagePairDialog(
            this, settings.getVersion(),
            settings.getMode());
    picker.setListener(new ProgressChangeForwarder(this));
    picker.show();
  }

  @Override
  public boolean onMenuOpened(int featureId, Menu menu) {
    if (wordInputLayout != null
            && (sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH
            || (settings != null
            && !settings.getWordInputAlwaysOnTop()))
            && isFakeInputAllowed()) {
      if (fakeWordInputWindowView == null) {
        fakeWordInputWindowView = (LinearLayout) getLayoutInflater().inflate(
                R.layout.wordinput_fake, null);
        WindowManager mgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        android.view.WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        params.windowAnimations = 0;
        mgr.addView(fakeWordInputWindowView, params);
      }
      EditText wordInput = (EditText) fakeWordInputWindowView.findViewById(R.id.word);
      wordInput.setFocusable(false);
      wordInput.setOnTouchListener(new DictTouchListener(this));
      Button langPairButton = (Button) fakeWordInputWindowView
              .findViewById(R.id.chooseLanguagePair);
      langPairButton.setText(fakeChooseLanguagePairButton.getText());
      langPairButton.setOnClickListener(new OptionsMenuClickListener(this));
      ImageButton overflowButton = (ImageButton) fakeWordInputWindowView
              .findViewById(R.id.menuOverflow);
      overflowButton.setVisibility(settings
              .getToolbarEnabled() ? View.GONE : View.VISIBLE);
      wordInput.setText(fakeWordInput.getText());
    }
    return super.onMenuOpened(featureId, menu);
  }

  @Override
  public void onOptionsMenuClosed(Menu menu) {
    if (fakeWordInputWindowView != null) {
      WindowManager mgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      mgr.removeView(fakeWordInputWindowView);
      fakeWordInputWindowView = null;
    }
    super.onOptionsMenuClosed(menu);
  }

  /**
   * Reads screenLayout by reflection so the class still runs below Donut; the low four bits are
   * the size class, where 3 is large and 4 extra large. Example: 0x13 & 0xf = 3, so the screen
   * counts as large; any reflection failure counts as not large.
   */
  private boolean isLargeScreen() {
    boolean isLarge = false;
    if (sdkVersion >= Build.VERSION_CODES.DONUT) {
      Configuration configuration = getResources().getConfiguration();
      try {
        Field screenLayout = Configuration.class.getField("screenLayout");
        int screenSize = screenLayout.getInt(configuration) & 0xf;
        isLarge = screenSize >= 3;
      } catch (Exception e) {
        isLarge = false;
      }
    }
    return isLarge;
  }

  final void showAds() {
    AdRequest request = new AdRequest();
    request.b(AdRequest.a);
    int maxKeywords = settings.getEntryCount();
    if (maxKeywords > 10) {
      maxKeywords = 10;
    }
    for (int i = 0; i < maxKeywords; i++) {
      request.a(settings.getEntry(i).getWord());
    }
    throw null;
  }

  private boolean isFindOnPageVisible() {
    return findOnPageLayout.getVisibility() == View.VISIBLE;
  }

  /**
   * getToolbarEnabled works as the toolbar option: when it is off, the overflow buttons in both word inputs
   * are shown in place of the toolbar's.
   */
  private void hideToolbar() {
    toolbarVisible = false;
    toolbar.setVisibility(View.GONE);
    if (!settings.getToolbarEnabled()
            && menuOverflowButton != null) {
      menuOverflowButton.setVisibility(View.VISIBLE);
      fakeMenuOverflowButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
      case R.id.clear_history: {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.clear_history_are_you_sure)
                .setCancelable(true)
                .setPositiveButton(R.string.yes, new DialogReloadListener(this))
                .setNegativeButton(android.R.string.cancel,
                        new NoOpDialogListener(this)).show();
        return true;
      }
      // Clears currentWord through forgetCurrentWord before reloading dictionaries, so the word
      // input refills from the URL next time it opens.
      case R.id.rescan_dicts:
        forgetCurrentWord();
        reloadDictionaries();
        return true;

      case R.id.save_history: {
        Toast.makeText(this, saveWordHistory(), Toast.LENGTH_LONG).show();
      }
        return true;

      case R.id.preferences:
        startActivity(new Intent(this, TelneVikPreferencesActivity.class));
        return true;
      case R.id.quit:
        finish();
        return true;
      case R.id.manage_dictionaries:
        startActivity(new Intent(this, ManageDictionariesActivity.class));
        return true;
      case R.id.find_on_page: {
        if (uiReady) {
          // The platform find dialog is used when present; if invoking it throws or it is not
          // shown, the custom find bar below is shown instead.
          if (findDialogMethod != null) {
            try {
              if ((Boolean) findDialogMethod.invoke(article, null, true))
                return true;
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          // The word input and toolbar are hidden first so the find bar is the only input on
          // screen; the existing query is then searched again and selected so it can be typed
          // over.
          if (!isFindOnPageVisible()) {
            hideWordInput();
            hideToolbar();
            findOnPageLayout.setVisibility(View.VISIBLE);
          }
          findOnPageText.requestFocus();
          findInPage(findOnPageText.getText().toString());
          findOnPageText.selectAll();
          handler2.postDelayed(new DelayedQueryRunnable(this), 100);
        }
        return true;
      }

      case R.id.copy_text: {
        if (article != null) {
          // From Ice Cream Sandwich only a hint is shown; older WebViews enter selection mode
          // through emulateShiftHeld or, if that call fails, through a synthetic left-Shift
          // key-down sent to the article.
          if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Toast.makeText(this, getString(R.string.copy_text_message),
                    Toast.LENGTH_LONG).show();
          } else {
            try {
              Method method = WebView.class.getMethod("emulateShiftHeld");
              method.invoke(article);
            } catch (Exception e) {
              KeyEvent shiftPressEvent = new KeyEvent(0, 0,
                      KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
              shiftPressEvent.dispatch(article);
            }
          }
        }
      }
      return true;
      case R.id.privacy_policy: {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                .parse("http://lexicon-app.example/privacy.php")));
        return true;
      }
      case R.id.toggle_night: {
        // The nightMode preference is written along with settings because onResume compares that
        // preference with getNightMode and would undo the toggle if they disagreed; the restart then
        // applies the new theme.
        settings.setNightMode(!settings.getNightMode());
        savePrefs();
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("nightMode", settings
                .getNightMode());
        editor.commit();
        getDeviceIdText();
        return true;
      }
      case R.id.toggle_toolbar:
        settings.setToolbarEnabled(!settings.getToolbarEnabled());
        savePrefs();
        // The toolbar appears only if the option is now on and the toolbar is meant to be on
        // screen, which is when the word input is hidden.
        if (settings.getToolbarEnabled() && toolbarVisible) {
          toolbar.setVisibility(View.VISIBLE);
          if (menuOverflowButton != null) {
            menuOverflowButton.setVisibility(View.GONE);
            fakeMenuOverflowButton.setVisibility(View.GONE);
          }
        } else {
          toolbar.setVisibility(View.GONE);
          if (menuOverflowButton != null) {
            menuOverflowButton.setVisibility(View.VISIBLE);
            fakeMenuOverflowButton.setVisibility(View.VISIBLE);
          }
        }
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Hides the input and the match list, drops any pending progress indicator and brings the
   * toolbar back; does nothing when the input is already hidden.
   */
  private void hideWordInput() {
    if (wordInputLayout.getVisibility() == View.VISIBLE) {
      wordInputLayout.setVisibility(View.INVISIBLE);
      cancelSearch();
      resultsList.setVisibility(View.INVISIBLE);
      showToolbar();
    }
  }

  /**
   * Stops only the delayed progress indicator; a request already on searchThread still finishes,
   * and onSearchResults throws away its result if the text has changed.
   */
  final void cancelSearch() {
    handler2.removeCallbacks(searchTask);
    wordMatchesProgressBar.setVisibility(View.INVISIBLE);
  }

  private void updateChooseLanguageButton() {
    String langPairText = getLangPairText(settings.getVersion(),
            settings.getMode());
    chooseLanguagePairButton.setText(langPairText);
  }

  @Override
  protected boolean toggleLangPair(int langFrom, int langTo) {
    int oldLangFrom = settings.getVersion();
    int oldLangTo = settings.getMode();
    if (hasLangPair(langFrom, langTo)) {
      settings.setVersion(langFrom);
    } else {
      langTo = -1;
      settings.setVersion(-1);
    }
    settings.setMode(langTo);

    boolean updated = oldLangFrom != settings.getVersion()
            || oldLangTo != settings.getMode();

    if (updated) {
      savePrefs();
    }

    if (updated) {
      // The button is null until findDictionaries runs, so early calls update settings only.
      if (chooseLanguagePairButton != null) {
        updateChooseLanguageButton();
        scheduleLanguageUpdate();
      }
      return true;
    }
    return false;
  }

  /**
   * setInitialScale takes a percentage, so the default scale factor is multiplied by 100, e.g. 1.5
   * becomes 150.
   */
  final void applyArticleScale() {
    if (article != null && preferredScale != null && defaultScale != null) {
      article.setTextZoom2(preferredScale);
      int scale = (int) (100 * defaultScale);
      article.setInitialScale(scale);
    }
  }

  private void scheduleLanguageUpdate() {
    // Removing before posting merges fast changes into one run, 50 ms after the last one.
    handler2.removeCallbacks(updateWordInputTask);
    handler2.postDelayed(updateWordInputTask, 50);
  }

  void hideKeyboardFor(EditText wordInput) {
    onKeyboardHide();
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(wordInput.getWindowToken(), 0);
  }

  final void resetResultsAdapter() {
    resultsList.setAdapter(new HistoryAdapter(this, this,
            R.id.word));
  }

  /**
   * Discards cancelled results and results for text that is no longer in the input, such as
   * results for "ca" arriving after the user typed "cat"; a kept result replaces the list adapter
   * and stops the progress indicator.
   */
  void onSearchResults(NamedListMessage request, MatchListMessage results) {
    if (results.getFlag()) {
      logDebug("Was cancelled!");
    }

    if (results.getFlag() || !wordInput.getText().toString().equals(request.getName())) {
      return;
    }

    final String[] items = new String[results.getItemCount()];
    for (int i = 0; i < items.length; ++i) {
      items[i] = results.getItem(i);
    }

    cancelSearch();
    resultsList.setAdapter(new ArrayAdapter(this, R.layout.matches_item,
            R.id.matchValue, items));
  }

  /**
   * An empty query clears the highlights, any other query highlights all matches; setFindIsUp is a
   * hidden WebView method reached by reflection, and failures are ignored because not every
   * version has it.
   */
  void findInPage(String query) {
    if (query.length() == 0) {
      article.clearMatches();
      try {
        Method m = WebView.class.getMethod("setFindIsUp", Boolean.TYPE);
        m.invoke(article, false);
      } catch (Exception ex) {
      }
    } else {
      article.findAll(query);
      try {
        Method m = WebView.class.getMethod("setFindIsUp", Boolean.TYPE);
        m.invoke(article, true);
      } catch (Exception ex) {
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.main_menu, menu);
    return true;
  }

  /**
   * Expects space-separated tokens: the first is the selected index, the rest are the entries.
   * Example: "4 A B C D E" gives five entries with index 4 marked and the list scrolled to index
   * 1, leaving three rows above it. Fewer than two tokens shows nothing; a non-numeric first token
   * just leaves nothing selected.
   */
  void showTableOfContents(String words) {
    String[] arr = words.split(" ");
    if (arr.length < 2) {
      return;
    }

    String[] elems = new String[arr.length - 1];
    System.arraycopy(arr, 1, elems, 0, elems.length);
    AlertDialog.Builder builder = new AlertDialog.Builder(TelneVik.this);
    builder.setCancelable(true);
    builder.setTitle(R.string.jump_to);
    ListView view = (ListView) getLayoutInflater().inflate(R.layout.toc, null);
    DictionaryAdapter adapter = new DictionaryAdapter(this, TelneVik.this,
            R.id.dictionaryName, elems);
    view.setAdapter(adapter);
    builder.setView(view);
    final AlertDialog dialog = builder.create();
    if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      // From Ice Cream Sandwich the list gets 15 pixels of horizontal padding inside the dialog.
      dialog.setView(view, 15, 0, 15, 0);
    }

    view.setOnItemClickListener(new DictionaryJumpListener(
            this, dialog));
    try {
      int index = Integer.parseInt(arr[0]);
      adapter.setSelectedIndex(index);
      if (index >= 3) {
        view.setSelection(index - 3);
      }
    } catch (NumberFormatException ex) {
    }
    dialog.show();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      lastWord = savedInstanceState.getString("LAST_WORD");
      savedLangFrom = savedInstanceState.getInt("LAST_LANG_FROM", 0);
      savedLangTo = savedInstanceState.getInt("LAST_LANG_TO", 0);
      savedScrollPosition = savedInstanceState.getInt("LAST_SCROLL_POSITION", 0);
    }
    checkAndScan(false);
  }

  @Override
  protected void onDestroy() {
    searchThread.shutdown();
    try {
      searchThread.join();
    } catch (InterruptedException iex) {

    }
    super.onDestroy();
  }

  /**
   * Marks the toolbar as on screen but shows it only when the toolbar option is on, swapping out
   * the input's overflow buttons in that case.
   */
  private void showToolbar() {
    toolbarVisible = true;
    if (settings.getToolbarEnabled()) {
      toolbar.setVisibility(View.VISIBLE);
      if (menuOverflowButton != null) {
        menuOverflowButton.setVisibility(View.GONE);
        fakeMenuOverflowButton.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (!uiReady) {
      return super.onKeyDown(keyCode, event);
    }
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK: {
        logDebug("Back pressed");
        handler2.postDelayed(backPressTask, 1000);
        if (wordInputLayout.getVisibility() == View.VISIBLE
                || canGoBackInArticle()
                || isFindOnPageVisible()) {
          return true;
        }
        break;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Shows the input and match list, closes the find bar and hides the toolbar. When
   * urlRestorePending is set and the page's word or pair differs from what was recorded, it takes
   * the page's pair, refills the input and clears lastSearchText so a new search runs. With
   * clearText the text is emptied first and never refilled.
   */
  void showWordInput(boolean focus, boolean clearText) {
    if (wordInputLayout == null) {
      return;
    }
    if (clearText) {
      wordInput.setText("");
      resetResultsAdapter();
    }

    if (wordInputLayout.getVisibility() != View.VISIBLE || focus) {
      cancelSearch();
      wordInputLayout.setVisibility(View.VISIBLE);
      resultsList.setVisibility(View.VISIBLE);
      closeFindOnPage();
      hideToolbar();
      if (urlRestorePending) {
        try {
          ArticleRequest info = ResourceProvider.parseArticleRequest(Uri.parse(article.getUrl()));
          if (info != null
                  && (currentWord == null || !currentWord.equals(info.word)
                  || currentLangFrom != info.sourceLang || currentLangTo != info.targetLang)) {
            currentWord = info.word;
            currentLangFrom = info.sourceLang;
            currentLangTo = info.targetLang;
            toggleLangPair(info.sourceLang,
                    info.targetLang);
            resultsList.setAdapter(null);
            lastSearchText = null;
            if (!clearText) {
              wordInput.setText(info.word + " ");
            }
          }
        } catch (Exception e) {
        }
      }
      if (focus) {
        wordInput.requestFocus();
        showWordInputKeyboard();
      }
      if (!clearText) {
        wordInput.selectAll();
      }
    }
  }

  @Override
  protected void onPause() {
    saveArticleScale();
    super.onPause();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    if (article != null && article.getUrl() != null) {
      ArticleRequest info = ResourceProvider.parseArticleRequest(Uri.parse(article.getUrl()));
      if (info != null) {
        outState.putString("LAST_WORD", info.word);
        outState.putInt("LAST_LANG_FROM", info.sourceLang);
        outState.putInt("LAST_LANG_TO", info.targetLang);
        outState.putInt("LAST_SCROLL_POSITION", article.getScrollY());
      }
    }
    super.onSaveInstanceState(outState);
  }

  /**
   * Clears currentWord so showWordInput's next comparison always refills the input from the page.
   */
  protected void forgetCurrentWord() {
    currentWord = null;
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (settings != null) {
      boolean prefsChanged = false;
      boolean reload = false;
      boolean recreate = false;
      // First-run defaults: the full-screen popup is on only on screens that are not large, and
      // the always-on-top input is on only on large ones.
      if (!settings.hasFullScreenPopup()) {
        prefsChanged = true;
        boolean value = isLargeScreen();
        settings.setFullScreenPopup(!value);
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("fullScreenPopup", !value);
        editor.commit();
      }
      if (!settings.hasWordInputAlwaysOnTop()) {
        boolean value = isLargeScreen();
        prefsChanged = true;
        settings.setWordInputAlwaysOnTop(value);
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("wordInputAlwaysOnTop", value);
        editor.commit();
      }
      // These values are stored as strings and parsed; the current setting is the default, so a
      // missing key means no change, while a non-numeric string makes parseInt throw.
      int displayStyle = Integer.parseInt(getPreferences().getString(
              "displayStyle", Integer.toString(settings.getScale())));
      if (settings.getScale() != displayStyle) {
        prefsChanged = true;
        settings.setScale(displayStyle);
      }
      int maxKeywords = Integer.parseInt(getPreferences().getString(
              "preferredMaxMatches", Integer.toString(settings.getMaxMatches())));
      if (settings.getMaxMatches() != maxKeywords) {
        prefsChanged = true;
        settings.setMaxMatches(maxKeywords);
      }
      int maxEntry = Integer.parseInt(getPreferences().getString(
              "wordHistorySize", Integer.toString(settings.getWordHistorySize())));
      if (settings.getWordHistorySize() != maxEntry) {
        recreate = true;
        prefsChanged = true;
        settings.setWordHistorySize(maxEntry);
        List queue = settings
                .getEntries();
        // A smaller history size trims from the end of the list, e.g. 50 entries with a new limit
        // of 20 loses the last 30.
        while (queue.size() > maxEntry) {
          queue.remove(queue.size() - 1);
        }
      }
      boolean condensed = getPreferences().getBoolean("condensedDisplay",
              settings.getCondensedDisplay());
      boolean builtinZoomControls = getPreferences().getBoolean(
              "zoomControlsEnabled", settings.getZoomControlsEnabled());
      boolean highlightStressedLetters = getPreferences().getBoolean(
              "highlightStressedLetters", settings.getHighlightStressedLetters());
      boolean autoSwapLangPairs = getPreferences().getBoolean(
              "autoSwapLanguagePairs", settings.getAutoSwapLanguagePairs());
      boolean fullscreenPopup = getPreferences().getBoolean("fullScreenPopup",
              settings.getFullScreenPopup());
      boolean wordInputAlwaysOnTop = getPreferences().getBoolean(
              "wordInputAlwaysOnTop", settings.getWordInputAlwaysOnTop());
      boolean mushroomsMode = getPreferences().getBoolean("nightMode",
              settings.getNightMode());
      // One-shot flag: it is reset to false right after the cache is cleared, so the clear happens
      // once.
      boolean clearCache = getPreferences().getBoolean("clearWebViewCache",
              false);
      String historyDir = getPreferences().getString(
              "wordHistoryDir",
              settings.getWordHistoryDir());
      if (clearCache) {
        if (article != null) {
          article.clearCache(false);
        }
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("clearWebViewCache", false);
        editor.commit();
        reload = true;
      }
      if (!settings.getWordHistoryDir().equals(historyDir)) {
        prefsChanged = true;
        settings.setWordHistoryDir(historyDir);
      }
      // From KitKat, zoom controls default to off when the preference was never set.
      if (!settings.hasZoomControlsEnabled()
              && sdkVersion >= Build.VERSION_CODES.KITKAT) {
        settings.setZoomControlsEnabled(false);
        builtinZoomControls = false;
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("zoomControlsEnabled", false);
        editor.commit();
        prefsChanged = true;
      }
      if (settings.getZoomControlsEnabled() != builtinZoomControls) {
        prefsChanged = true;
        settings
                .setZoomControlsEnabled(builtinZoomControls);
        if (article != null
                && article.getSettings().getBuiltInZoomControls() != builtinZoomControls) {
          article.getSettings().setBuiltInZoomControls(builtinZoomControls);
        }
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
          recreate = true;
        }
      }

      if (settings.getCondensedDisplay() != condensed) {
        prefsChanged = true;
        reload = true;
        settings.setCondensedDisplay(condensed);
      }
      if (settings.getHighlightStressedLetters() != highlightStressedLetters) {
        prefsChanged = true;
        reload = true;
        settings.setHighlightStressedLetters(highlightStressedLetters);
      }
      if (settings.getAutoSwapLanguagePairs() != autoSwapLangPairs) {
        prefsChanged = true;
        settings.setAutoSwapLanguagePairs(autoSwapLangPairs);
      }
      if (settings.getFullScreenPopup() != fullscreenPopup) {
        prefsChanged = true;
        recreate = true;
        settings.setFullScreenPopup(fullscreenPopup);
      }
      if (settings.getWordInputAlwaysOnTop() != wordInputAlwaysOnTop) {
        settings.setWordInputAlwaysOnTop(wordInputAlwaysOnTop);
        // The fake input is moved only once the UI exists; before that findDictionaries places it
        // itself.
        if (started) {
          placeFakeWordInput();
        }
        prefsChanged = true;
      }
      if (settings.getNightMode() != mushroomsMode) {
        prefsChanged = true;
        recreate = true;
        settings.setNightMode(mushroomsMode);
      }
      String scaleString = getPreferences().getString(
              "preferredArticleScale", "0");
      // "0" means no preferred scale; differences of 0.01 or less are ignored, so 1.25 against
      // 1.255 triggers no restart.
      if (!scaleString.equals("0")) {
        float scale = Float.parseFloat(scaleString);
        if (!settings.hasPreferredArticleScale()
                || Math.abs(scale - settings.getPreferredArticleScale()) > 0.01) {
          logDebug("Setting new preferred scale");
          recreate = true;
          prefsChanged = true;
          settings.setPreferredArticleScale(scale);
          settings.setSavedArticleScale(scale);
          preferredScale = new Float(scale);
          applyArticleScale();
        }
      } else if (settings.hasPreferredArticleScale()) {
        prefsChanged = true;
        settings.clearPreferredArticleScale();
      }

      if (prefsChanged) {
        savePrefs();
      }
      if (recreate) {
        getDeviceIdText();
        return;
      } else if (reload) {
        if (article != null) {
          saveArticleScale();
          article.loadUrl("javascript:window.location.reload( true )");
        }
      }
    }
    // Skipped on the first resume and before start, because findDictionaries already runs the
    // check.
    if (started && !firstResume)
      runLicenseCheck();
    firstResume = false;
  }

  @Override
  protected void onFirstStart() {
    if (started) {
      findExternalMounts();
      if (article != null) {
        saveArticleScale();
        article.loadUrl("javascript:window.location.reload( true )");
      }
    } else {
      started = true;
      findDictionaries();
      Intent data = getIntent();
      String savedLastWord = data.getStringExtra("LAST_WORD");
      if (savedLastWord != null) {
        lastWord = savedLastWord;
        savedLangFrom = data.getIntExtra("LAST_LANG_FROM",
                settings.getVersion());
        savedLangTo = data.getIntExtra("LAST_LANG_TO",
                settings.getMode());
        savedScrollPosition = data.getIntExtra("LAST_SCROLL_POSITION", 0);
      }
      // A zero in either language means no pair was saved, so the pair from settings is used
      // instead.
      if (savedLangFrom == 0 || savedLangTo == 0) {
        savedLangFrom = settings.getVersion();
        savedLangTo = settings.getMode();
      }
      if (lastWord != null && lastWord.length() > 0) {
        article.requestFocus();
        loadArticle(lastWord, savedLangFrom, savedLangTo, true);
      }
		}
	}

  /**
   * Builds the whole UI once, in order: the search thread starts, the theme is applied before
   * setContentView, views are found and the fake input placed, listeners are attached, then
   * uiReady is set. The zoom is applied and the welcome page loaded only after that.
   */
  protected void findDictionaries() {
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    searchThread.setPriority(3);
    searchThread.start();
    applyTheme();
    FilteredEditText.setNightMode(settings.getNightMode());
    setContentView(R.layout.main);
    configureMainLayout();
    toolbar = (LinearLayout) findViewById(R.id.toolbar);
    article = (ArticleView) findViewById(R.id.article);
    if (settings.getNightMode()) {
      article.setBackgroundColor(Color.BLACK);
    }
    wordInputLayout = (LinearLayout) findViewById(R.id.wordInput);
    wordInput = (EditText) findViewById(R.id.word);
    LinearLayout inputLayout = wordInputLayout;
    TelneVikClickListener clearListener = new TelneVikClickListener(this);
    EditText inputText = (EditText) inputLayout.findViewById(R.id.word);
    ClearButton clearButton = (ClearButton) inputLayout.findViewById(R.id.wordClear);
    clearButton.attachTo(inputText);
    inputText.addTextChangedListener(new ClearButtonWatcher(this, clearButton));
    clearButton.setOnClickListener(clearListener);
    fakeWordInputLayout = (LinearLayout) getLayoutInflater().inflate(
            R.layout.wordinput_fake, null);
    fakeWordInput = (EditText) fakeWordInputLayout.findViewById(R.id.word);
    fakeWordInput.setFocusable(false);
    fakeShadow = (LinearLayout) fakeWordInputLayout.findViewById(R.id.shadow);
    wordInputShadow = (LinearLayout) findViewById(R.id.wordInputShadow);
    placeFakeWordInput();
    resultsList = (ListView) findViewById(R.id.results);
    articleProgressBar = (ProgressBar) findViewById(R.id.articleProgressBar);
    articleProgressBar.setVisibility(View.INVISIBLE);
    wordMatchesProgressBar = (ProgressBar) findViewById(R.id.wordMatchesProgressBar);
    wordMatchesProgressBar.setVisibility(View.INVISIBLE);
    article.getSettings().setSupportZoom(true);
    WebSettings webSettings = article.getSettings();
    webSettings.setBuiltInZoomControls(settings == null
            || settings.getZoomControlsEnabled());
    article.getSettings().setJavaScriptEnabled(true);
    article.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    article.setWebViewClient(new ArticleWebViewClient(this));
    article.setWebChromeClient(new JsAlertChromeClient(this));
    resultsList.setOnItemClickListener(new LanguageItemClickListener(this));
    resultsList.setOnScrollListener(new TelneVikScrollListener(this));
    wordInput.addTextChangedListener(new WordInputTextWatcher(this));
    wordInput.setOnEditorActionListener(new SearchEditorActionListener(this));
    fakeWordInput.setOnTouchListener(new SearchBarTouchListener(this));
    wordInput.setOnTouchListener(new ShowSearchViewTouchListener(this));
    findOnPageLayout = (LinearLayout) findViewById(R.id.find_on_page);
    findOnPageText = (EditText) findOnPageLayout.findViewById(R.id.search_text);
    findOnPageText.addTextChangedListener(new FindOnPageTextWatcher(this));
    ImageButton nextMatchButton = (ImageButton) findOnPageLayout
            .findViewById(R.id.nextMatch);
    ImageButton previousMatchButton = (ImageButton) findOnPageLayout
            .findViewById(R.id.previousMatch);
    nextMatchButton.setOnClickListener(new FindNextClickListener(this));
    previousMatchButton.setOnClickListener(new FindPreviousClickListener(this));
    toolbarMenuOverflowButton = (ImageButton) toolbar.findViewById(R.id.menuOverflow);
    toolbarMenuOverflowButton.setOnClickListener(new OpenMenuClickListener(this));
    menuOverflowButton = (ImageButton) wordInputLayout.findViewById(R.id.menuOverflow);
    menuOverflowButton.setOnClickListener(new TelneVikMenuButtonListener(this));
    fakeMenuOverflowButton = (ImageButton) fakeWordInputLayout
            .findViewById(R.id.menuOverflow);
    fakeMenuOverflowButton.setOnClickListener(new TelneVikMenuClickListener(this));
    resetResultsAdapter();
    showWordInput(true, false);
    playAudioButton = (ImageButton) findViewById(R.id.playAudio);
    ImageButton nextArticleButton = (ImageButton) findViewById(R.id.nextArticle);
    ImageButton previousArticleButton = (ImageButton) findViewById(R.id.previousArticle);
    ImageButton tableOfContentsButton = (ImageButton) findViewById(R.id.tableOfContents);
    playAudioButton.setOnClickListener(new PlayAudioClickListener(this));
    nextArticleButton.setOnClickListener(new NextArticleClickListener(this));
    previousArticleButton.setOnClickListener(new PreviousArticleClickListener(this));
    tableOfContentsButton.setOnClickListener(new ShowTocClickListener(this));
    chooseLanguagePairButton = (Button) wordInputLayout
            .findViewById(R.id.chooseLanguagePair);
    chooseLanguagePairButton.setOnClickListener(new MenuOpenClickListener(this));
    fakeChooseLanguagePairButton = (Button) fakeWordInputLayout
            .findViewById(R.id.chooseLanguagePair);
    fakeChooseLanguagePairButton
            .setOnClickListener(new DictClickListener(this));
    uiReady = true;
    // A preferred scale set by the user wins over the zoom saved automatically.
    if (settings.hasPreferredArticleScale()) {
      preferredScale = new Float(settings.getPreferredArticleScale());
    } else if (settings.hasSavedArticleScale()) {
      preferredScale = new Float(settings.getSavedArticleScale());
    }
    // The default scale is read from the article before any page loads.
    defaultScale = new Float(article.getScale2());
    applyArticleScale();
    article.loadUrl("content://mobi.telnevik.android/welcome");
    findExternalMounts();
    runLicenseCheck();
  }

	/**
	 * When auto-swap is on and the Api check returns true for the word with the current pair,
	 * switches to the reverse pair, but only if that pair exists.
	 */
	protected void maybeSwapLanguages(String word) {
		if (settings.getAutoSwapLanguagePairs()) {
			final int langFrom = settings.getVersion();
			final int langTo = settings.getMode();
			if (Api.fnca482163bd9bdf099f1a2d60664b7764(word,
					langFrom, langTo)) {
				if (hasLangPair(langTo, langFrom)) {
					toggleLangPair(langTo, langFrom);
				}
			}
		}
	}

	/**
	 * With retrieveLangPair false the word and pair are recorded directly; with true currentWord
	 * is cleared so showWordInput re-reads them from the URL. The fake input is then updated, the
	 * word input hidden, the view scrolled to the top and the zoom saved before the load.
	 */
	protected void loadArticle(String word, int langFrom, int langTo,
			boolean retrieveLangPair) {
		String url = ResourceProvider.buildArticleUri(word, langFrom,
				langTo);
		if (!retrieveLangPair) {
			currentWord = word;
			currentLangFrom = langFrom;
			currentLangTo = langTo;
		} else {
			forgetCurrentWord();
		}
		urlRestorePending = false;
		logDebug("Target url: " + url);
		updateWordInfo(url);
		hideWordInput();
		article.scrollTo(0, 0);
		saveArticleScale();
		article.loadUrl(url);
	}

	/**
	 * A URL that fails to parse is logged and skipped, so the load still goes ahead with a stale
	 * fake input.
	 */
	final void updateWordInfo(String url) {
		try {
			ArticleRequest info = ResourceProvider.parseArticleRequest(Uri
					.parse(url));
			if (info != null) {
				fakeWordInput.setText(info.word);
				fakeChooseLanguagePairButton.setText(getLangPairText(
						info.sourceLang, info.targetLang));
				addWordHistory(info.word, info.sourceLang,
						info.targetLang);
			}
		} catch (Exception ex) {
			logDebug("Failed to retrieve current word info: "
					+ ex.toString());
			ex.printStackTrace();
		}
	}

	/**
	 * Sets the pair label on both the real and the fake button from the stored pair.
	 */
	protected void findExternalMounts() {
		updateChooseLanguageButton();
		final String langToText = getLangPairText(settings.getVersion(),
				settings.getMode());
		fakeChooseLanguagePairButton.setText(langToText);
	}
}
