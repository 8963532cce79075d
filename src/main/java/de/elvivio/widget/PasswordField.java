/*
 * An EditText for passwords that switches between a masked and a visible text input type. A reveal
 * or hide icon is drawn as a compound drawable on the left or right, and touches on it change the
 * state. In toggle mode each lift on the icon flips the state; in hold mode the text shows while
 * pressed and hides on release or cancel. If the toggleTrigger attribute is set, no icon or touch
 * listener is installed. Instead, onAttachedToWindow finds that view in the parent and lets it
 * register itself, and registerToggleTrigger clears the built-in icon handling so the external
 * view drives setRevealed.
 */
package de.elvivio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import de.fenmenia.R;

public class PasswordField extends AppCompatEditText
{
	public interface OnToggleTriggerRegistrationListener
	{
		public void registerWith(PasswordField field);
	}

	private class RevealTouchListener implements OnTouchListener
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Hold mode also takes any non-down event while revealed, even off the icon, so
			// lifting a finger that slid away still hides the text.
			if (isTouchOnIcon(event.getX()) || ((getRevealMode() == REVEAL_MODE_HOLD) && isRevealed() && (event.getAction() != MotionEvent.ACTION_DOWN)))
			{
				// The cursor position is restored after setRevealed changes the input type, so it
				// stays where it was.
				int selection = getSelectionStart();

				if (getRevealMode() == REVEAL_MODE_TOGGLE)
				{
					if (event.getAction() == MotionEvent.ACTION_UP)
					{
						setRevealed(! isRevealed());
						setSelection(selection);
						return true;
					}
					else
					{
						// Down and move events on the icon are consumed so the text field does not
						// react to them; only the lift toggles.
						return true;
					}
				}

				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					setRevealed(true);
				}
				else if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL))
				{
					setRevealed(false);
				}

				setSelection(selection);

				return true;
			}

			return false;
		}

		/**
		 * Hit-tests a strip as wide as the current icon's bounds at the chosen edge. Example: a
		 * 480 px field with a 72 px icon on the right counts x >= 408. Without an icon it never
		 * matches.
		 */
		private boolean isTouchOnIcon(float touchX)
		{
			if (getIcon() == null)
			{
				return false;
			}

			if (getIconDirection() == ICON_DIRECTION_RIGHT)
			{
				return touchX >= (getWidth() - getIcon().getBounds().width());
			}
			else
			{
				return touchX <= getIcon().getBounds().width();
			}
		}
	}

	/**
	 * The integer values correspond to the revealMode and iconDirection attributes and are
	 * compared with ==.
	 */
	public static int REVEAL_MODE_TOGGLE = 0;
	public static int REVEAL_MODE_HOLD = 1;
	public static int ICON_DIRECTION_LEFT = 0;
	public static int ICON_DIRECTION_RIGHT = 1;

	private Drawable hideIcon;
	private Drawable revealIcon;
	private int iconDirection;
	private int revealMode;
	/**
	 * The id of the external trigger view; it stays 0 when the attribute is absent.
	 */
	private int toggleTriggerId;
	private boolean revealed;

	public PasswordField(Context context)
	{
		super(context);
	}

	public PasswordField(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		applyAttributes(attrs);
	}

	public PasswordField(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		applyAttributes(attrs);
	}

	private void applyAttributes(AttributeSet attrs)
	{
		TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PasswordField, 0, 0);

		setRevealMode(array.getInteger(R.styleable.PasswordField_revealMode, REVEAL_MODE_TOGGLE));

		if (array.hasValue(R.styleable.PasswordField_toggleTrigger))
		{
			toggleTriggerId = array.getResourceId(R.styleable.PasswordField_toggleTrigger, 0);
		}
		else
		{
			setIconDirection(array.getInteger(R.styleable.PasswordField_iconDirection, ICON_DIRECTION_RIGHT));
			setRevealIcon(array.getDrawable(R.styleable.PasswordField_revealIcon));
			setHideIcon(array.getDrawable(R.styleable.PasswordField_hideIcon));

			// With neither icon set, both defaults are used. With only the reveal icon set, hold
			// mode reuses it for both states and toggle mode gets the default hide icon. With only
			// the hide icon set, revealIcon stays null, so the hidden state shows no icon and no
			// touch hits it.
			if ((getHideIcon() == null) && (getRevealIcon() == null))
			{
				setRevealIcon(getResources().getDrawable(R.drawable.ic_visibility_black_24dp));
				setHideIcon(getResources().getDrawable(R.drawable.ic_visibility_off_black_24dp));
			}
			else if (getHideIcon() == null)
			{
				if (getRevealMode() == REVEAL_MODE_HOLD)
				{
					setHideIcon(getRevealIcon());
				}
				else
				{
					setHideIcon(getResources().getDrawable(R.drawable.ic_visibility_off_black_24dp));
				}
			}

			setOnTouchListener(new RevealTouchListener());
		}

		// Starts masked, which sets the password input type and the initial icon.
		setRevealed(false);

		array.recycle();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		View parent = (View) this.getParent();

		// A null result skips registration, so the field keeps whatever icon handling
		// applyAttributes set up.
		View trigger = parent.findViewById(toggleTriggerId);

		if (trigger != null)
		{
			// A found view that does not implement the registration interface makes attachment
			// fail with IllegalArgumentException.
			if (! (trigger instanceof OnToggleTriggerRegistrationListener))
			{
				throw new IllegalArgumentException("Hinterlegtes Element ist kein OnToggleTriggerRegistrationListener");
			}

			registerToggleTrigger((OnToggleTriggerRegistrationListener) trigger);
		}
	}

	public void setRevealMode(int revealMode)
	{
		this.revealMode = revealMode;
	}

	public int getIconDirection()
	{
		return iconDirection;
	}

	public void setIconDirection(int iconDirection)
	{
		this.iconDirection = iconDirection;
	}

	public int getRevealMode()
	{
		return revealMode;
	}

	public Drawable getRevealIcon()
	{
		return revealIcon;
	}

	public void setRevealIcon(int revealIconResource)
	{
		setRevealIcon(getResources().getDrawable(revealIconResource));
	}

	public void setRevealIcon(Drawable revealIcon)
	{
		this.revealIcon = revealIcon;
	}

	public void setHideIcon(int hideIconResource)
	{
		setHideIcon(getResources().getDrawable(hideIconResource));
	}

	public Drawable getHideIcon()
	{
		return hideIcon;
	}

	public void setHideIcon(Drawable hideIcon)
	{
		this.hideIcon = hideIcon;
	}

	/**
	 * Each call places the drawable on one side and clears the other three, so switching direction
	 * later leaves no stale icon.
	 */
	private void setIconDrawable(Drawable drawable)
	{
		if (getIconDirection() == ICON_DIRECTION_RIGHT)
		{
			setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		}
		else
		{
			setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}
	}

	public boolean isRevealed()
	{
		return revealed;
	}

	/**
	 * The icon currently drawn: the hide icon while revealed, the reveal icon while masked; the
	 * touch hit-test depends on this matching updateIcon.
	 */
	private Drawable getIcon()
	{
		return isRevealed() ? getHideIcon() : getRevealIcon();
	}

	private void updateIcon(boolean revealed)
	{
		if (revealed)
		{
			setIconDrawable(getHideIcon());
		}
		else
		{
			setIconDrawable(getRevealIcon());
		}
	}

	/**
	 * Keeps the flag, the input type and the drawn icon in step; every path that changes
	 * visibility goes through here.
	 */
	public void setRevealed(boolean revealed)
	{
		this.revealed = revealed;

		if (revealed)
		{
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		else
		{
			setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

		updateIcon(revealed);
	}

	/**
	 * After the listener has registered, this removes both icons, the touch listener and the drawn
	 * icon. Later setRevealed calls therefore change only the input type.
	 */
	public void registerToggleTrigger(OnToggleTriggerRegistrationListener listener)
	{
		listener.registerWith(this);

		setHideIcon(null);
		setRevealIcon(null);
		setOnTouchListener(null);
		setIconDrawable((Drawable) null);
	}
}
