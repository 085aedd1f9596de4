/*
 * Builds a leaderboard screen from a "|"-separated server reply. Each category gets a label, and
 * all but two also get a "ТОП-5" link served by one shared TopListAction listener. The form's two
 * commands leave it: one rebuilds the main menu, the other posts the login to game_java.php and
 * opens a GameScreen with the reply. The constructor and the handler both read and write static
 * state on CivaLWUIT (gameScriptPath, requestKeys, requestValues, currentScreen), so what the form
 * shows depends on which request ran before it.
 */
package ru.obritec.wap;

import java.io.IOException;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.Command;
import unnamed.Component;
import unnamed.Form;
import unnamed.Style;
import unnamed.ak;

public final class LeadersForm extends Form
  implements ActionListener
{
  /**
   * One listener, created with a reference to this form, is shared by all eleven ТОП-5 links; the
   * links differ only in their m= path.
   */
  private ActionListener topListener = new TopListAction(this);

  private Command homeButton;
  private Command gameButton;
  private String[] stats;
  private ak screen;

  /**
   * Tells the two commands apart by identity against the stored fields; gameButton exists only if
   * the constructor added it, and events from any other source fall through both branches.
   */
  public final void actionPerformed(ActionEvent paramActionEvent)
  {
    if (paramActionEvent.a_2() == this.homeButton) {
      // Replaces the shared current screen with a fresh main menu; the exit command and the global
      // listener are attached before p_3() is called on it.
      CivaLWUIT.currentScreen = new MainMenuForm();
      CivaLWUIT.currentScreen.e(CivaLWUIT.exitCommand);
      CivaLWUIT.currentScreen.b(CivaLWUIT.listener);
      CivaLWUIT.currentScreen.p_3();
    }
    else if (paramActionEvent.a_2() == this.gameButton)
    {
      // Overwrites shared request state, meaning the script path and slot 0 of the key and value
      // arrays; other slots keep whatever an earlier request left there, and the "&clv" key
      // written here is the kind the constructor checks before offering the game button.
      CivaLWUIT.gameScriptPath = "game_java.php";
      CivaLWUIT.requestKeys[0] = "&clv";
      CivaLWUIT.requestValues[0] = CivaLWUIT.login;
      String str3;
      try {
        str3 = CivaLWUIT.postForm(CivaLWUIT.requestKeys, CivaLWUIT.requestValues);
      } catch (IOException e) {
        // On a network failure the error text takes the place of the reply, so GameScreen receives
        // either the server response or a string starting with "Ошибка: ".
        str3 = new StringBuffer().append("Ошибка: ").append(e.getMessage()).toString();
      }
      CivaLWUIT.currentScreen = new GameScreen(str3);
      CivaLWUIT.currentScreen.p_3();
    }
  }

  public LeadersForm(String paramString)
  {
    super(null);
    setLayout(new BoxLayout(2));

    a_(true);

    Style localStyle = null;
    // Fields sit at fixed positions: for example "A|1200|B|85|..." gives stats[0]="A" and
    // stats[1]="1200", and the first label reads "Самое богатое:\nA (1200 денег)".
    this.stats = CivaLWUIT.split(paramString, "|");
    // Content is added only when the reply has more than three fields and the current script path
    // has no "m=" parameter; otherwise the form gets no components or commands. Inside, indexes 0
    // to 29 are read directly.
    if ((this.stats.length > 3) && 
      (CivaLWUIT.gameScriptPath.indexOf("m=") < 0))
    {
      localStyle = new Style();
      localStyle.a(16764006);
      localStyle.b(0, 0, 0, 0);
      localStyle.a(0, 0, 0, 0);
      localStyle.b(6697728);
      localStyle.a(a_11().a_5());

      this.homeButton = new Command("главное меню");
      e(this.homeButton);
      b(this);

      // The game button appears only when the first request key ends in "clv", such as the "&clv"
      // set by the game command above.
      if ((CivaLWUIT.requestKeys[0] != null) && (CivaLWUIT.requestKeys[0].endsWith("clv")))
      {
        this.gameButton = new Command("в игру");
        e(this.gameButton);
        b(this);
      }

      CivaLWUIT.addButtonRow(this, "Лидеры (обновление - раз в сутки).", localStyle);

      CivaLWUIT.addLabel(this, new StringBuffer().append("Самое богатое:\n").append(this.stats[0]).append(" (").append(this.stats[1]).append(" денег)").toString());
      CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(this.topListener, "ТОП-5", "liders_j.php?m=money&") });

      CivaLWUIT.addLabel(this, new StringBuffer().append("Самое большое:\n").append(this.stats[2]).append(" (").append(this.stats[3]).append(" земли).").toString());
      CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(this.topListener, "ТОП-5", "liders_j.php?m=land&") });

      CivaLWUIT.addLabel(this, new StringBuffer().append("Больше всего ресурсов:\n").append(this.stats[4]).append(" (").append(this.stats[5]).append(" единиц).").toString());
      CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(this.topListener, "ТОП-5", "liders_j.php?m=res&") });

      // stats[7] is parsed as an integer and shown through formatDuration as time without wars; a
      // non-numeric field throws NumberFormatException here.
      CivaLWUIT.addLabel(this, new StringBuffer().append("Самое мирное:\n").append(this.stats[6]).append(" (").append(CivaLWUIT.formatDuration(Integer.parseInt(this.stats[7]))).append(" без войн).").toString());
      CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(this.topListener, "ТОП-5", "liders_j.php?m=mir&") });

      CivaLWUIT.addLabel(this, new StringBuffer().append("Самое сильное войско:\n").append(this.stats[8]).append(" (").append(this.stats[9]).append(" коэф. силы).").toString());
      CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(this.topListener, "ТОП-5", "liders_j.php?m=koef_silx&") });

      CivaLWUIT.addLabel(this, new StringBuffer().append("Самое развитое войско:\n").append(this.stats[10]).append(" (").append(this.stats[11]).append(" коэф. развитости).").toString());
      CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(this.topListener, "ТОП-5", "liders_j.php?m=koef_razv&") });

      // The battle and oldest-general entries have no ТОП-5 link; the battle line joins stats[12]
      // and stats[13] with a dash.
      CivaLWUIT.addLabel(this, new StringBuffer().append("Самая крупная битва:\n").append(this.stats[12]).append("-").append(this.stats[13]).append(" (").append(this.stats[14]).append(" опыта).").toString());

      CivaLWUIT.addLabel(this, new StringBuffer().append("Больше всего населения:\n").append(this.stats[15]).append(" (").append(this.stats[16]).append(" рабочих и ученых).").toString());
      CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(this.topListener, "ТОП-5", "liders_j.php?m=pop&") });

      // General entries print the higher index first: 18 before 17, then 19. The same order holds
      // for 21/20/22 and 24/23/25.
      CivaLWUIT.addLabel(this, new StringBuffer().append("Самый опытный генерал:\n").append(this.stats[18]).append(" (").append(this.stats[17]).append(", ").append(this.stats[19]).append(" опыта).").toString());
      CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(this.topListener, "ТОП-5", "liders_j.php?m=expiriense&") });

      CivaLWUIT.addLabel(this, new StringBuffer().append("Самый сильный генерал:\n").append(this.stats[21]).append(" (").append(this.stats[20]).append(", ").append(this.stats[22]).append(" навык+мораль).").toString());
      CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(this.topListener, "ТОП-5", "liders_j.php?m=study&") });

      CivaLWUIT.addLabel(this, new StringBuffer().append("Самый старый генерал:\n").append(this.stats[24]).append(" (").append(this.stats[23]).append(", ").append(this.stats[25]).append(" лет).").toString());

      CivaLWUIT.addLabel(this, new StringBuffer().append("Самое умное:\n").append(this.stats[26]).append(" (").append(this.stats[27]).append(" ответов в Ученом Совете).").toString());
      CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(this.topListener, "ТОП-5", "liders_j.php?m=answrs&") });

      // The captures entry also prints 29 before 28.
      CivaLWUIT.addLabel(this, new StringBuffer().append("Больше всего захватов:\n").append(this.stats[29]).append(" (").append(this.stats[28]).append(").").toString());
      CivaLWUIT.addItems(this, new Component[] { CivaLWUIT.createLink(this.topListener, "ТОП-5", "liders_j.php?m=counts&") });
    }
  }

  // Accessors for the screen field, used by the list listener
  static ak setScreen(LeadersForm form, ak screen)
  {
    // Stores the value and returns it unchanged, so assignment and use can happen in one
    // expression.
    form.screen = screen;
    return screen;
  }

  static ak getScreen(LeadersForm form)
  {
    return form.screen;
  }
}
