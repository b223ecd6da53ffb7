/*
 * Shows a Swing window that reads a chosen log file and parses each line into an IP record. It
 * counts how often each distinct IP appears and lists the most frequent ones with their count and
 * last quoted field. actionPerformed routes the two buttons to chooseFile or goAnalys, which share
 * the selected file in fl and the output widgets. Each file choice and each run first resets the
 * text area and labels. main builds the frame on the event dispatch thread.
 */
package lookout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import math.IpRec;
import math.IpVector;

public class MainFrame extends JFrame implements ActionListener {
    /**
     * Looked up relative to the working directory at startup; if it exists it is preselected, so
     * Go works without browsing.
     */
    private static String LOG_FILE = "www.sample-site.example-access.log";
    /**
     * Action command strings set on the buttons and compared in actionPerformed to pick the
     * handler.
     */
    private static String CHOOSE_FILE = "chose file";
    private static String GO_STUDY = "study";
    private JTextField fldFile;
    private JButton btnFile;
    private JButton btnGo;
    /**
     * Created on first use and then reused, so later dialogs keep the last directory.
     */
    private JFileChooser fChooser = null;
    /**
     * Null until a file is chosen or the default exists; goAnalys refuses to run while it is null.
     */
    private File fl = null;
    private JTextArea text;
    private JSpinner results;
    private JLabel linesCount;
    private JLabel totalIPcount;
    private JTextField fldSearch;
    private JLabel found;
    
    public MainFrame() {
    	super("Logs study");
    	setLayout(new BorderLayout());
        text = new JTextArea();
        text.setEditable(false);
        add(createTopPane(), BorderLayout.NORTH);
        add(new JScrollPane(text), BorderLayout.CENTER);
    	setSize(750, 500);
    	setLocationRelativeTo(null);
    	setDefaultCloseOperation(EXIT_ON_CLOSE);
    }
    
    private JComponent createTopPane() {
    	// Number of top IPs to list: starts at 20, ranges from 10 to 32767 in steps of 1.
    	SpinnerNumberModel spinModel = new SpinnerNumberModel(20, 10, Short.MAX_VALUE, 1);
        results = new JSpinner(spinModel);
        fldFile = new JTextField();
        fldFile.setEditable(false);
        if(new File(LOG_FILE).exists()) {
        	fldFile.setText(LOG_FILE);
        	fl = new File(LOG_FILE);
        }
        btnFile = new JButton("...");
        btnFile.setActionCommand(CHOOSE_FILE);
        btnFile.addActionListener(this);
        btnGo = new JButton("Go!");    
        btnGo.setActionCommand(GO_STUDY);    
        btnGo.addActionListener(this);
        linesCount = new JLabel("Total lines count:"); 
        totalIPcount = new JLabel("Total IP count"); 
        fldSearch = new JTextField();
        found = new JLabel(" found 0 times");
        
        JPanel topPane = new JPanel();
        GroupLayout lay = new GroupLayout(topPane);
        topPane.setLayout(lay);
        lay.setAutoCreateGaps(true);
        lay.setAutoCreateContainerGaps(true);
        // Three rows: file field and browse button; spinner, both count labels and Go pushed right
        // by a stretchable gap; search field with the found label at the right.
        lay.setHorizontalGroup(lay.createParallelGroup()
        			.addGroup(lay.createSequentialGroup()
        					.addComponent(fldFile)
        					.addComponent(btnFile))
        			.addGroup(lay.createSequentialGroup()
        					.addComponent(results, 50, 50, 50)
        					.addGap(10)
        					.addComponent(linesCount)
        					.addGap(10)
        					.addComponent(totalIPcount)
        					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        					.addComponent(btnGo))
        			.addGroup(lay.createSequentialGroup()
        					.addComponent(fldSearch)
        					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        					.addComponent(found))
        		);
        // Stacks the same three rows top to bottom, each row's components sharing one parallel
        // group.
        lay.setVerticalGroup(lay.createSequentialGroup()
        			.addGroup(lay.createParallelGroup()
        					.addComponent(fldFile)
        					.addComponent(btnFile))
        			.addGroup(lay.createParallelGroup()
        					.addComponent(results, GroupLayout.Alignment.LEADING)
        					.addComponent(linesCount)
        					.addComponent(totalIPcount)
        					.addComponent(btnGo, GroupLayout.Alignment.TRAILING))
        			.addGroup(lay.createParallelGroup()
        					.addComponent(fldSearch)
        					.addComponent(found)
        	));
    	return topPane; 
    }
    
    private void chooseFile() {
    	if(fChooser == null) {
    		fChooser = new JFileChooser();
    		fChooser.setCurrentDirectory(new File("."));
    		fChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    	}
    	// Preselects the current file so the dialog opens on it.
    	if(fl != null)
    		fChooser.setSelectedFile(fl);
    	// On cancel the previous file and output stay as they were; on approval only the file
    	// name, not its path, is shown.
    	if(fChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
    		fl = fChooser.getSelectedFile();
    		fldFile.setText(fl.getName());
    		text.setText("");
    		linesCount.setText("Total lines count: ");
    		totalIPcount.setText("Total IP count: ");
    	}
    }
    
    private void goAnalys() {
    	if(fl == null) {
    		JOptionPane.showMessageDialog(this, "Choose the file first", "Error", JOptionPane.ERROR_MESSAGE);
    		return;
    	}
        if(!fl.exists()) {
        	JOptionPane.showMessageDialog(this, "File:" + fldFile.getText() + " doesn't exists", "Error", JOptionPane.ERROR_MESSAGE);
        	return;
        }
    	text.setText("");
		linesCount.setText("Total lines count: ");
		totalIPcount.setText("Total IP count: ");
		found.setText("found 0 times");
		// An empty search disables counting; otherwise it is a case-sensitive plain substring
		// match.
		boolean needSearch = fldSearch.getText().length() > 0;
		String search = fldSearch.getText();
		int foundCount = 0;
		BufferedReader reader = null; 
		try {
			// Reads with the platform default charset.
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(fl)));
		} catch (IOException e1) {
			e1.printStackTrace();
			JOptionPane.showMessageDialog(this, "File:" + fldFile.getText() + " can't be read", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		String tmpStr;
		int linesCounter = 0;
		IpRec ipTmp;
		IpVector ipVector = new IpVector();
		try {
			while ((tmpStr = reader.readLine()) != null) {
				// Only lines that IpRec accepts are counted, so both the line total and the search
				// hits cover parsed lines only.
				try {
					ipTmp = new IpRec(tmpStr);
					ipVector.addIp(ipTmp);
					linesCounter++;
					if(needSearch && tmpStr.contains(search)) 
						foundCount++;
				} catch (Exception e) {
					// lines that can't be parsed are skipped
					continue;
				}
			}
			// On a read error the stack trace is printed and the method returns with the labels
			// left in their reset state.
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
        ipVector.sortIps();
        // the list is sorted ascending, so the most frequent IPs are at the end
        int index = ipVector.getIPs().size() - (Integer)results.getValue();
        linesCount.setText("Total lines count: " + linesCounter);
        // With fewer IPs than requested, such as 8 against 20, the index is -12 and is clamped to
        // 0, so all of them are listed.
        int start = index < 0 ? 0 : index;
        // Each record keeps the description of the first line seen for its IP, since later lines
        // for that IP only raise its count.
        for(int i = start; i < ipVector.getIPs().size(); i++) 
        	text.append(ipVector.getIPs().get(i).getIP() + " - " + ipVector.getIPs().get(i).getCount() + " - " + ipVector.getIPs().get(i).getDescr() + "\n");
        // Counts distinct IPs, not lines.
        totalIPcount.setText("Total IP count: " + ipVector.getIPs().size());
        found.setText("found " + foundCount + " times");
    }

    public static void main(String[] args) {
    	// Builds and shows the frame on the event dispatch thread, as Swing requires.
    	SwingUtilities.invokeLater(new Runnable() {
    		public void run() {
    			new MainFrame().setVisible(true);
    		}
    	});
    }

    /**
     * Any other command is ignored.
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if(command.equals(CHOOSE_FILE))
        	chooseFile();
        else 
        	if(command.equals(GO_STUDY)) 
        		goAnalys();
    }

}
