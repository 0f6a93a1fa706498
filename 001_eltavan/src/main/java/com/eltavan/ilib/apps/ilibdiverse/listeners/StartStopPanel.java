package com.eltavan.ilib.apps.ilibdiverse.listeners;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.eltavan.ilib.apps.ilibdiverse.model.Expr;
import com.eltavan.ilib.apps.ilibdiverse.model.Session;
import com.eltavan.ilib.apps.ilibdiverse.settings.RunTask;
import com.eltavan.ilib.base.Molecule;
import com.eltavan.ilib.chart.render.ProgressWindow;
import com.eltavan.ilib.base.NodeGroup;
import com.eltavan.ilib.options.Log;

/**
 * The run part of the window: Start runs the chosen views over the session's molecules, one group each, on a worker
 * thread, and Stop ends the run; below are the run's controls and tools and the cards of its results.
 */
public class StartStopPanel extends JPanel {

	private final Session session;
	private final ToolPanel tools;
	private final CardHost cards;
	private final SamplePanel sample = new SamplePanel();
	private RunTask task = null;
	private Thread worker = null;
	private ProgressWindow progress = null;

	public StartStopPanel(Session session, ToolPanel tools) {
		super(new BorderLayout());
		this.session = session;
		this.tools = tools;
		cards = ToolPanel.getCards(tools);
		BasePanel buttons = new BasePanel();
		buttons.addButton("Start", new StartActionListener(this));
		buttons.addButton("Stop", new StopActionListener(this));
		buttons.add(new RefreshPanel());
		JPanel controls = new JPanel();
		controls.add(buttons);
		controls.add(new ControlPanel(this, tools, sample));
		controls.add(sample);
		JPanel bar = new JPanel(new BorderLayout());
		bar.add(controls, BorderLayout.NORTH);
		bar.add(tools, BorderLayout.SOUTH);
		add(bar, BorderLayout.NORTH);
		add(cards, BorderLayout.CENTER);
	}

	/** Starts a run unless one is running. */
	static void start(StartStopPanel panel) {
		if (isRunning(panel))
			return;
		panel.task = new RunTask(panel.groups(), run -> panel.finished((RunTask) run));
		Expr expr = CardHost.getFieldPanel(panel.cards).getExpr();
		if (expr != null)
			panel.task.addCounter(CardHost.getFieldPanel(panel.cards).getLabel(), expr);
		panel.task.getReport().setSummaryOnly(!ToolPanel.isDetail(panel.tools));
		panel.progress = new ProgressWindow();
		panel.progress.showLater(1000);
		panel.worker = new Thread(panel.task::execute, "run");
		panel.worker.start();
		Log.info("Run started");
	}

	static void stop(StartStopPanel panel) {
		if (panel.task != null)
			panel.task.stop();
	}

	/** One group for each molecule of the session's document, up to the sample percent, with the chosen views. */
	private Vector groups() {
		Vector molecules = session.getDocument().getNodes();
		Collection views = Log.getInstance().getSettings().getViews().getActiveViews();
		int count = (int) Math.ceil(molecules.size() * sample.getPercent() / 100.0);
		Vector groups = new Vector();
		for (int i = 0; i < count; i++) {
			NodeGroup group = new NodeGroup((Molecule) molecules.get(i));
			for (Iterator it = views.iterator(); it.hasNext();)
				group.setProperty(((Component) it.next()).getName(), "");
			groups.add(group);
		}
		return groups;
	}

	/** Hands the ended run to the results, which show it at once when in sync. */
	private void finished(RunTask run) {
		Log.info("Run ended");
		ProgressWindow shown = progress;
		SwingUtilities.invokeLater(() -> {
			shown.close();
			cards.setRun(run);
			if (ToolPanel.isSync(tools))
				cards.refresh();
		});
	}

	static boolean isRunning(StartStopPanel panel) {
		return panel.worker != null && panel.worker.isAlive();
	}
}
