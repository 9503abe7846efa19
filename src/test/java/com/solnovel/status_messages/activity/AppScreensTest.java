/*
 * Drives the real activities under Robolectric, starting from the launcher intent and then
 * starting each intent that a screen fires, so every test follows the app's own navigation. The
 * helpers find buttons by their labels, reach the pager's visible page and compare messages by
 * key. The assertions check titles, list contents, the clipboard, toasts, share intents and what
 * DataManager has saved. MessageStore is reset before each test, and MediaProvider supplies the
 * media store that picture sharing writes to.
 */
package com.solnovel.status_messages.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.solnovel.datamanager.DataManager;
import com.solnovel.datamanager.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The app's screens at work, each test starting from the launcher activity of the manifest. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
	Context context = RuntimeEnvironment.getApplication();
	DataManager dataManager = DataManager.getInstance();

	@Before
	public void resetSession() {
		// The store is process-wide: no session of an earlier test may be saved into this one.
		MessageStore.getInstance().startSession(context, "", "", new ArrayList<Message>(), false,
				false);
	}

	/**
	 * The activity class is taken from the intent itself, so the test gets exactly the screen the
	 * app asked for; setup() takes it through create, start and resume and makes it visible.
	 */
	static <T extends Activity> ActivityController<T> controller(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/**
	 * T is inferred from the assignment, as in MessageListPage list = start(...); a mismatch with
	 * the started class only fails with a ClassCastException at that assignment.
	 */
	static <T extends Activity> T start(Intent intent) throws Exception {
		return AppScreensTest.<T>controller(intent).get();
	}

	ActivityController<CategoryActivity> homeScreen;

	CategoryActivity launch() throws Exception {
		// The controller is kept so a test can later pause and resume the home screen, which runs
		// its onResume save.
		homeScreen = controller(context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName()));
		return homeScreen.get();
	}

	static List<String> buttonTexts(LinearLayout layout) {
		List<String> texts = new ArrayList<String>();
		// Every child is cast to Button, so the layout must hold only buttons.
		for (int i = 0; i < layout.getChildCount(); i++)
			texts.add(((Button) layout.getChildAt(i)).getText().toString());
		return texts;
	}

	static <T extends Activity> T tap(Activity activity, int layoutId, String text) throws Exception {
		LinearLayout layout = activity.findViewById(layoutId);
		// indexOf gives -1 when no button has that label, so getChildAt returns null and the test
		// fails at performClick with a NullPointerException.
		layout.getChildAt(buttonTexts(layout).indexOf(text)).performClick();
		// This starts the intent the click fired; getNextStartedActivity also removes it from the
		// queue.
		return start(shadowOf(activity).getNextStartedActivity());
	}

	static <T extends Activity> T tapRow(Activity activity, int listId, int position) throws Exception {
		AdapterView<?> list = activity.findViewById(listId);
		// getView builds a row just for the call, and position is passed as the id too, so the
		// list's item click listener receives the tapped row's position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return start(shadowOf(activity).getNextStartedActivity());
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling the main looper runs posted work such as page changes, toasts and dialog
		// callbacks before the assertions read the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String title(AppCompatActivity activity) {
		return activity.getSupportActionBar().getTitle().toString();
	}

	static View visiblePage(MessageFragmentActivity pager) {
		Fragment page = (Fragment) pager.pagerAdapter.instantiateItem(pager.pager,
				pager.pager.getCurrentItem());
		return page.getView();
	}

	static String visibleText(MessageFragmentActivity pager) {
		return ((TextView) visiblePage(pager).findViewById(android.R.id.text1)).getText().toString();
	}

	static int iconOf(MessageFragmentActivity pager) {
		// getCreatedFromResId names the resource the icon was loaded from, so the test can tell
		// the favourite icons apart.
		return shadowOf(((ImageView) pager.findViewById(R.id.btn_favourite)).getDrawable())
				.getCreatedFromResId();
	}

	/**
	 * Keeps list order, so comparisons made with this are sensitive to order.
	 */
	static List<String> keys(List<Message> messages) {
		List<String> keys = new ArrayList<String>();
		for (Message message : messages)
			keys.add(message.getKey());
		return keys;
	}

	MessageFragmentActivity openMessage(CategoryActivity home, String button, int row) throws Exception {
		MessageListPage list = tap(home, R.id.ll_category, button);
		return tapRow(list, R.id.list_1, row);
	}

	@Test
	public void homeShowsOneButtonPerCategoryThenFavouritesSentPictures() throws Exception {
		CategoryActivity home = launch();
		List<String> expected = new ArrayList<String>(dataManager.getCategories(context));
		expected.addAll(Arrays.asList("Favourites", "Sent", "Pictures"));
		// The asset's categories come first, then the three fixed labels.
		assertEquals(expected, buttonTexts(home.findViewById(R.id.ll_category)));
	}

	@Test
	public void categoryOpensItsShuffledMessagesUnderItsNameInCapitals() throws Exception {
		MessageListPage list = tap(launch(), R.id.ll_category, "Motivation");
		assertEquals("MOTIVATION", title(list));
		// Compared as sets because the session's order need not match the asset's; equality is by
		// key.
		assertEquals(new HashSet<Message>(dataManager.getMessages(context, "Motivation")),
				new HashSet<Message>(MessageStore.getInstance().getMessages()));
		// The Motivation category has four messages in the asset.
		assertEquals(4, ((AdapterView<?>) list.findViewById(R.id.list_1)).getAdapter().getCount());
	}

	@Test
	public void rowOpensPagerAtItsMessageAndButtonsAndSwipesMove() throws Exception {
		// Row 1 opens the pager at index 1 of the store's list, the same list that the rows
		// showed.
		MessageFragmentActivity pager = openMessage(launch(), "Love", 1);
		List<Message> messages = MessageStore.getInstance().getMessages();
		assertEquals("LOVE", title(pager));
		assertEquals(messages.get(1).getText(), visibleText(pager));
		// A message that has not been sent shows no history icon.
		assertNull(((ImageView) visiblePage(pager).findViewById(R.id.btn_history)).getDrawable());
		click(pager, R.id.btn_next);
		assertEquals(2, pager.getCurrentIndex());
		assertEquals(messages.get(2).getText(), visibleText(pager));
		// Next on index 2 leaves the pager at 2, so the last Love message is index 2.
		click(pager, R.id.btn_next);
		assertEquals(2, pager.getCurrentIndex());
		click(pager, R.id.btn_prev);
		assertEquals(1, pager.getCurrentIndex());
		// Setting the item directly stands in for a swipe; getCurrentIndex follows the pager.
		pager.pager.setCurrentItem(0);
		assertEquals(0, pager.getCurrentIndex());
		assertEquals(messages.get(0).getText(), visibleText(pager));
	}

	@Test
	public void copyPutsTheVisibleMessageOnTheClipboard() throws Exception {
		MessageFragmentActivity pager = openMessage(launch(), "Funny", 2);
		click(pager, R.id.btn_copy);
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(visibleText(pager), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(context.getString(R.string.CLIPBOARDCOPY), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOpensChooserMarksSentAndAsksBeforeSharingAgain() throws Exception {
		MessageFragmentActivity pager = openMessage(launch(), "Friendship", 0);
		Message message = MessageStore.getInstance().getMessages().get(0);
		// The first share opens a chooser with the message text, marks the message as sent and
		// shows the history icon at once.
		click(pager, R.id.fabShare);
		Intent chooser = shadowOf(pager).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(message.getText(), share.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(message.isSent());
		assertNotNull(((ImageView) visiblePage(pager).findViewById(R.id.btn_history)).getDrawable());

		// Sharing a message that was already sent asks first: the negative button starts nothing,
		// and the positive button opens the chooser again.
		click(pager, R.id.fabShare);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The first chooser was already taken at the previous getNextStartedActivity call, so null
		// here means the refusal started nothing new.
		assertNull(shadowOf(pager).getNextStartedActivity());
		click(pager, R.id.fabShare);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(pager).getNextStartedActivity().getAction());
	}

	@Test
	public void favouriteMarkedInACategoryIsInFavouritesAfterANewStart() throws Exception {
		CategoryActivity home = launch();
		MessageFragmentActivity pager = openMessage(home, "Love", 0);
		Message message = MessageStore.getInstance().getMessages().get(0);
		// In a category session the icon changes from ic_action_favorite to ic_action_non_favorite
		// once the message is marked.
		assertEquals(R.mipmap.ic_action_favorite, iconOf(pager));
		click(pager, R.id.btn_favourite);
		assertTrue(message.isFavourite());
		assertEquals(context.getString(R.string.fav_added), ShadowToast.getTextOfLatestToast());
		assertEquals(R.mipmap.ic_action_non_favorite, iconOf(pager));
		// Pausing and resuming the home controller runs CategoryActivity.onResume, which saves the
		// session and leaves the store empty.
		homeScreen.pause().resume();
		assertTrue(MessageStore.getInstance().getMessages().isEmpty());

		// A fresh launch loads the saved favourites again, and the Favourites list holds exactly
		// the one marked key.
		MessageListPage favourites = tap(launch(), R.id.ll_category, "Favourites");
		assertEquals(Arrays.asList(message.getKey()), keys(MessageStore.getInstance().getMessages()));
		assertFalse(favourites.isFinishing());
	}

	@Test
	public void favouritesButtonRemovesDownToTheLastThenSavesAndCloses() throws Exception {
		List<Message> love = dataManager.getMessages(context, "Love");
		// Love:0 and Love:1 are saved as favourites before launch so that onCreate loads them into
		// the store.
		dataManager.saveFavourites(context, new HashSet<Message>(love.subList(0, 2)));
		// Inside the Favourites session the button shows the discard icon, because tapping it
		// removes the message.
		MessageFragmentActivity pager = openMessage(launch(), "Favourites", 1);
		assertEquals(R.mipmap.ic_action_discard, iconOf(pager));
		Message kept = MessageStore.getInstance().getMessages().get(0);
		// The first tap removes the visible message, row 1, and leaves only index 0, which the
		// pager then shows.
		click(pager, R.id.btn_favourite);
		assertEquals(context.getString(R.string.fav_removed), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(kept), MessageStore.getInstance().getMessages());
		assertEquals(kept.getText(), visibleText(pager));
		// Removing the last favourite finishes the pager, and the saved favourites are already
		// empty although the home screen has not resumed.
		click(pager, R.id.btn_favourite);
		assertTrue(pager.isFinishing());
		assertTrue(dataManager.getFavourites(context).isEmpty());
		// With no favourites the list screen shows NOMESSAGES and closes itself.
		MessageListPage empty = tap(launch(), R.id.ll_category, "Favourites");
		assertEquals(context.getString(R.string.NOMESSAGES), ShadowToast.getTextOfLatestToast());
		assertTrue(empty.isFinishing());
	}

	@Test
	public void sentListsInStoredOrderAndRemovesWithItsToast() throws Exception {
		List<Message> funny = dataManager.getMessages(context, "Funny");
		// Every Funny message is saved as sent; the Sent list still comes out in asset order,
		// although a set was saved.
		dataManager.saveSent(context, new HashSet<Message>(funny));
		MessageFragmentActivity pager = openMessage(launch(), "Sent", 0);
		assertEquals(keys(funny), keys(MessageStore.getInstance().getMessages()));
		// In a Sent session the same button removes the message; after the save only Funny:1 and
		// Funny:2 remain.
		click(pager, R.id.btn_favourite);
		assertEquals(context.getString(R.string.sent_removed), ShadowToast.getTextOfLatestToast());
		homeScreen.pause().resume();
		assertEquals(keys(funny.subList(1, 3)), keys(dataManager.getSent(context)));
	}

	@Test
	public void upGoesBackOnEveryScreenAndNavHomeOpensHome() throws Exception {
		CategoryActivity home = launch();
		MessageListPage list = tap(home, R.id.ll_category, "Love");
		MessageFragmentActivity pager = tapRow(list, R.id.list_1, 0);
		// Pictures is tapped on the home screen although the pager is open, since every started
		// activity stays alive here.
		CategoryImageActivity pictures = tap(home, R.id.ll_category, "Pictures");
		ImageGridActivity grid = tap(pictures, R.id.ll_imagecategory, "Love");
		// Up is tried from the top screen down, and each screen finishes.
		for (Activity activity : Arrays.asList(grid, pictures, list, home)) {
			shadowOf(activity).clickMenuItem(android.R.id.home);
			assertTrue(activity.isFinishing());
		}
		// Robolectric does not carry out navigateUpTo; the pager leaves for the home screen.
		shadowOf(pager).clickMenuItem(R.id.nav_home);
		assertTrue(pager.isFinishing());
	}

	@Test
	public void picturesShowOneButtonPerImageFolder() throws Exception {
		CategoryImageActivity pictures = tap(launch(), R.id.ll_category, "Pictures");
		assertEquals(Arrays.asList("Love", "Nature", "Smiles"),
				buttonTexts(pictures.findViewById(R.id.ll_imagecategory)));
	}

	@Test
	public void gridShowsTheFolderAndSharesATappedPictureAsAnImage() throws Exception {
		// The provider is registered under the authority "media", the media store's authority, so
		// the app's image inserts reach MediaProvider.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		CategoryImageActivity pictures = tap(launch(), R.id.ll_category, "Pictures");
		ImageGridActivity grid = tap(pictures, R.id.ll_imagecategory, "Nature");
		assertEquals("NATURE", title(grid));
		AdapterView<?> gridView = grid.findViewById(R.id.list_stickers);
		assertEquals(2, gridView.getAdapter().getCount());
		// The first run uses the SDK level Robolectric is configured for.
		assertSharesAJpeg(grid, gridView);
		// Below Android Q the picture goes through a cache file, shared as a content URI.
		int sdk = Build.VERSION.SDK_INT;
		// Lowering SDK_INT to P makes the same activity take its pre-Q branch; the finally block
		// restores it so that later tests see the real level.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
		try {
			assertEquals("content", assertSharesAJpeg(grid, gridView).getScheme());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	private Uri assertSharesAJpeg(ImageGridActivity grid, AdapterView<?> gridView) throws Exception {
		gridView.performItemClick(gridView.getAdapter().getView(0, null, gridView), 0, 0);
		Intent chooser = shadowOf(grid).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", share.getType());
		Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream read from the shared URI must start with FF D8, the two bytes every JPEG file
		// begins with.
		byte[] start = new byte[2];
		try (InputStream picture = context.getContentResolver().openInputStream(image)) {
			picture.read(start);
		}
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, start);
		return image;
	}

	/** The device's media store, which Robolectric lacks: keeps one picture in the cache folder. */
	public static class MediaProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Every insert gets id 1, so all pictures share one URI and one file.
			return Uri.withAppendedPath(uri, "1");
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Every URI opens the same cache file, and MODE_CREATE lets the first write succeed; a
			// later read returns what was written last.
			return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), "picture"),
					ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] arguments) {
			// Reports one row changed whatever the arguments are.
			return 1;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] arguments,
				String order) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] arguments) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI reports the JPEG type.
			return "image/jpeg";
		}
	}
}
