/*
 * Shows a row of beat icons, one per beat of the bar, and lights them in turn at the tempo chosen
 * in a TimePanel, with an optional MIDI metronome beat. The Start button sets a delay and calls
 * AnimationCompass.start. That opens a new Sequencer with the encoded beat and schedules
 * AnimationTask on a java.util.Timer. On the first start after construction or after a stop, it
 * also launches a BpmMonitor thread that checks the bpm every 100 ms and reschedules when it
 * changes. The tasks share currentSeq, inicio, playing and sequencer with the outer panel. stop
 * cancels the task, closes the sequencer when sound is on and unlights the current icon.
 */
package eteg.easyplay.gui;

import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.midi.Midi;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.MusicMath;
import eteg.easyplay.util.ToolkitImagesGUI;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Classe responsavel pelo Metronomo do sistema.
 */
public class MetronomePanel extends JPanel 
{
	private ToolkitImagesGUI tkIm;
	private AnimationCompass ac;
	private JLabel[] compassLabel;
	/**
	 * Index 0 holds the unlit beat icon and index 1 the lit one; every label starts with index 0.
	 */
	private ImageIcon[] compassIcon = new ImageIcon[2];
	private JPanel compassPanel;
	private TimePanel tempoPanel;
	private JPanel controlPanel;
	private JButton initBtn, stopBtn;
	private BufferedImage[] b_compassIcon = new BufferedImage[2];
	private double	tempo;	
	/**
	 * Counts beat ticks since the last start or bpm change; the label for a tick is currentSeq %
	 * numerador.
	 */
	int num_img = 0;
	int currentSeq = 0;
	private int	numerador; 
	private int previousBpm;
	/**
	 * True only until the very first tick of this panel; neither stop nor BpmMonitor sets it back.
	 */
	private boolean inicio = true;
	/**
	 * Replaced by each start and read by stop, BpmMonitor, ImageChanger and EndListener; stop sets
	 * it to null only when sound is enabled.
	 */
	private Sequencer sequencer = null;

	/**
	 * Loop condition of ImageChanger.run; start sets it and stop clears it.
	 */
	private boolean playing;		

	public MetronomePanel(int numerator, int denominator)
	{	
		int i;

		/* Define o numerador do tempo */
		numerador = numerator;

		tkIm = ToolkitImagesGUI.getInstance();

		for (i = 0; i < 2; i++)
		{
			b_compassIcon[i] = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
			
			Graphics2D g2d = b_compassIcon[i].createGraphics();
			
			g2d.drawImage(tkIm.getCompassImg(i), 0, 0, null);
			
			compassIcon[i] = new ImageIcon();
			compassIcon[i].setImage(b_compassIcon[i]);
		}
		
		this.setLayout(new BorderLayout());

		compassLabel = new JLabel[numerator];

		ac = new AnimationCompass();
		compassPanel = new JPanel();
		compassPanel.setLayout(new BoxLayout(compassPanel,BoxLayout.X_AXIS));
		compassPanel.setSize(numerator*20,20);
	 		
		for(i=0; i<numerator; i++)
		{
			compassLabel[i] = new JLabel();
			compassLabel[i].setIcon(compassIcon[0]);
			compassLabel[i].setOpaque(false);
			compassPanel.add(compassLabel[i]);
		}

		// Beats per bar step, as denominator / 4, the scale start() gives the sequencer's tempo:
		// denominators 2, 4 and 8 give 0.5, 1 and 2.
		tempo = denominator / 4.0;

		tempoPanel = new TimePanel();

		initBtn = new JButton(ResourceBundle.getBundle("resources.Easyplay").getString("iniciar"));
		initBtn.addActionListener( new  InitButtonListener() );
		stopBtn = new JButton(ResourceBundle.getBundle("resources.Easyplay").getString("parar"));
		stopBtn.addActionListener( new  StopButtonListener() );

		controlPanel = new JPanel();
		controlPanel.add(initBtn);
		controlPanel.add(stopBtn);
		
		this.add(compassPanel,BorderLayout.CENTER);
		JPanel downHalf = new JPanel();
		downHalf.setLayout(new BorderLayout());
		downHalf.add(tempoPanel, BorderLayout.CENTER);
		downHalf.add(controlPanel, BorderLayout.SOUTH);
		this.add(downHalf,BorderLayout.SOUTH);
		this.setBorder(new TitledBorder(ResourceBundle.getBundle("resources.Easyplay").getString("metronomo")));
	}

	/**
	 * Pára a execuçao do metronomo.
	 */
	public void stop()
	{
			ac.stop();
	}

	/**
	 * Calcula o tempo para mudar as imagens do compasso e para a
	 * reproducao do ritmo que dah batida.
	 */
	private long setTimerDelay()
	{
		// Seconds per beat divided by the step above, in milliseconds. For example, 120 bpm with
		// denominator 4 gives 0.5 / 1 = 500 ms, and with denominator 8 gives 0.5 / 2 = 250 ms.
		double batida = 60.0 / tempoPanel.getTime();
		double divisao;
		double milisec;

		/* Obtem o tempo de cada sequencia */
		divisao = batida / tempo;

		/* Transforma o tempo para milisegundos */
		milisec = divisao * 1000;

		// Rounded to the nearest millisecond; a bpm of 0 makes the double infinite, which
		// Math.round turns into Long.MAX_VALUE.
		return Math.round(milisec);
	}

	
	public int getCurrentBpm()
	{
		return tempoPanel.getTime();
		
	}

	private class InitButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			ac.setRate(setTimerDelay());
			ac.start();
			// Gives BpmMonitor a baseline, so only a later bpm change triggers rescheduling.
			previousBpm = tempoPanel.getTime();
			// Start stays disabled until Stop, so start cannot run twice without a stop between
			// them.
			initBtn.setEnabled(false);
		}
	}

	private class StopButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			ac.stop();
			initBtn.setEnabled(true);
		}
	}

	private class AnimationCompass
	{
		private Timer compassTimer, soundTimer;

		/**
		 * rate is the millisecond period from setRate, which BpmMonitor uses while firstTask is
		 * still true.
		 */
		private long rate, first;
		private double batida;
		private SoundTask st = null;
		private AnimationTask at = null;
		/**
		 * Ends the BpmMonitor loop when cleared by stop; the thread notices on its next 100 ms
		 * wake-up.
		 */
		private boolean isRunning = true;
		/**
		 * Gates creation of the BpmMonitor thread; start clears it and stop sets it again.
		 */
		private boolean firstTask = true;
		private Thread thread;

		public AnimationCompass()
		{
			compassTimer = new Timer();
			soundTimer = new Timer();
		}

		public void setRate(long delay)
		{
			rate = delay;
		}

		public void start()
		{
			previousBpm = tempoPanel.getTime();
			first = System.currentTimeMillis();
			// Milliseconds per beat, e.g. 120 bpm gives 60 / 120 * 1000 = 500.
			batida = ( 60.0 / previousBpm ) * 1000;
			isRunning = true;			

			/* Esse teste eh para iniciar a thread somente na primeira vez */
			if (firstTask)
			{
				thread = new Thread(new BpmMonitor());
				thread.start();
			}

			compassTimer = new Timer();
			soundTimer = new Timer();
			at = new AnimationTask();

			long tempo = MusicMath.getInstance().getTempoInMicroseconds(tempoPanel.getTime());
			// Scales the beat length by 4 / denominator of the score at Address(0, 0, -1). If the
			// bpm converts to 500000 and the denominator is 8, tempo becomes 250000.
			tempo = (long) ((tempo * 4.0)/  BaseFacade.getInstance().getDenominator(new Address(0, 0, -1)));			

	 		try
			{			
				sequencer = MidiSystem.getSequencer();
				sequencer.open();	
				// Any exception while getting or opening the sequencer is caught and dropped here,
				// so the animation is still scheduled.
				Sequence s2 = new Midi().encodeMetronomeBeat(1000000L, tempo);			
				sequencer.setSequence(s2);				
			}

			catch (Exception e)
			{}

			new ImageChanger(tempo);

			// tempo / 1000 is the tick period in milliseconds, 250 in the example above. A period
			// of 0 makes scheduleAtFixedRate throw IllegalArgumentException.
			compassTimer.scheduleAtFixedRate(at, 0, tempo/1000);
			playing = true;
			// The MIDI beat plays only when sound is enabled; the icons animate either way.
			if (BaseFacade.getInstance().getSoundStatus())
			{
				sequencer.start();
			}
			firstTask = false;

		}

		public void stop()
		{			
			playing = false;
			if (at != null)
				at.cancel();

			if (sequencer != null && BaseFacade.getInstance().getSoundStatus())
			{
				sequencer.stop();
				sequencer.close();
				sequencer = null;
			}
			isRunning = false;

			// The label lit by the latest tick is (currentSeq - 1) % numerador, e.g. label 1 for
			// numerador 4 and currentSeq 6. With no tick yet, label 0 is reset.
			if (currentSeq != 0)
			{				
				compassLabel[(currentSeq-1)%numerador].setIcon(compassIcon[0]);
				compassLabel[(currentSeq-1)%numerador].repaint();
			}
			else
			{
				compassLabel[currentSeq].setIcon(compassIcon[0]);
				compassLabel[currentSeq].repaint();
			}	
			currentSeq = 0;
			// Lets the next start launch a new BpmMonitor, since this stop ends the current one.
			firstTask = true;
		}

		private class ImageChanger implements Runnable
		{ 
			long tempo=0; 

			public ImageChanger(long tmp) 
			{
				tempo=tmp;
			} 
			
			public void run()
			{ 
				System.out.println("tempo " + tempo);
				// Positions are compared in milliseconds, so tempo is divided by 1000 both here
				// and when advancing.
				long nextChange = tempo/1000;
				System.out.println("nextChange " + nextChange);
				syncImage();

				while (playing){
					// Polls the sequencer position every 5 ms and moves the icon once per beat
					// length that has passed.
					try { Thread.sleep(5); } catch (Exception e) {}
					if (sequencer.getMicrosecondPosition()/1000 > nextChange){
						syncImage();
						nextChange += tempo/1000;
					}
				}
			} 			
			
			public void syncImage()
			{
				int index;
				
				if (inicio)
				{
					compassLabel[currentSeq].setIcon(compassIcon[1]);
					inicio = false;
					compassLabel[currentSeq].repaint();
					currentSeq++;
					
				}
				else
				{
					// Same stepping as AnimationTask.run: unlight the previous label and light
					// index, wrapping at the bar.
					index = currentSeq%numerador;
					if (index != 0)
					{
						compassLabel[index-1].setIcon(compassIcon[0]);
						compassLabel[index-1].repaint();
						compassLabel[index].setIcon(compassIcon[1]);
						compassLabel[index].repaint();
						currentSeq++;
					}
					else // Reset do index deve ser 0.
					{
						compassLabel[numerador-1].setIcon(compassIcon[0]);
						compassLabel[numerador-1].repaint();
						compassLabel[index].setIcon(compassIcon[1]);
						compassLabel[index].repaint();
						currentSeq++;
						
					}
				}
			}
		}
		
		private class SoundTask extends TimerTask
		{			
			public void run()
			{
			}
		}

		private class AnimationTask extends TimerTask
		{
			int index;
			
			public void run()
			{
				
				
				// On the panel's first tick, label 0 is lit with nothing to unlight. After that,
				// index 0 means a new bar, so the last label is unlit instead of index - 1. For
				// numerador 3: tick 1 moves 0 to 1, tick 3 moves 2 to 0.
				if (inicio)
				{
					compassLabel[currentSeq].setIcon(compassIcon[1]);
					inicio = false;
					compassLabel[currentSeq].repaint();
					currentSeq++;
					
				}
				else
				{
					index = currentSeq%numerador;
					if (index != 0)
					{
						compassLabel[index-1].setIcon(compassIcon[0]);
						compassLabel[index-1].repaint();
						compassLabel[index].setIcon(compassIcon[1]);
						compassLabel[index].repaint();
						currentSeq++;
					}
					else // Reset do index deve ser 0.
					{
						compassLabel[numerador-1].setIcon(compassIcon[0]);
						compassLabel[numerador-1].repaint();
						compassLabel[index].setIcon(compassIcon[1]);
						compassLabel[index].repaint();
						currentSeq++;
						
					}
				}
			}
			
		}

		private class BpmMonitor implements Runnable
		{
			public void run()
			{
				while (isRunning)
				{
					// A bpm change restarts the bar from label 0 and rebuilds both timers with the
					// new period.
					if (previousBpm != tempoPanel.getTime())
					{
						previousBpm = tempoPanel.getTime();
						BaseFacade.getInstance();
						if (currentSeq != 0)
						{
							compassLabel[(currentSeq-1)%numerador].setIcon(compassIcon[0]);
							compassLabel[(currentSeq-1)%numerador].repaint();
						}
						else
						{
							compassLabel[currentSeq].setIcon(compassIcon[0]);
							compassLabel[currentSeq].repaint();
						}							
						currentSeq = 0;

						if (at != null)
							at.cancel();
						if (st != null)
							st.cancel();

						previousBpm = tempoPanel.getTime(); // pega o novo bpm
						first = System.currentTimeMillis();
						batida = ( 60.0 / previousBpm ) * 1000;

						compassTimer = new Timer();
						soundTimer = new Timer();
						st = new SoundTask();
						at = new AnimationTask();

						// While firstTask is still true, the period set by the Start button is
						// reused. Otherwise it is recomputed from the new bpm.
						if (firstTask)
						{
							compassTimer.scheduleAtFixedRate(at,0,rate);
						}
						else
						{
							compassTimer.scheduleAtFixedRate(at,0,setTimerDelay());
						}
						soundTimer.scheduleAtFixedRate(st,0,Math.round(batida));
						// The beat takes the new tempo too, in microseconds.
						sequencer.setTempoInMPQ(setTimerDelay() * 1000);
					}
					try
					{
						Thread.sleep(100);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		
		
	}
 
	public class EndListener implements MetaEventListener 
	{ 
		public void meta(MetaMessage meta)
		{ 
			// Meta type 0x2F is the MIDI End of Track event; starting again loops the beat.
			if (meta.getType() == 0x2F)
			{ 
				System.out.println("firstEnd");
				sequencer.start();
			} 
		} 
	}

	public static void main(String[] args)
	{
		JFrame metroFrame = new JFrame();
		metroFrame.setSize(450,300);

		// Demo window with a 12/8 bar, giving 12 icons and a step of 2.
		MetronomePanel mp = new MetronomePanel(12,8);

		metroFrame.getContentPane().add(mp);
		metroFrame.setVisible(true);
	}
}
